/*
 * Builds the home category list from three optional sources: specials, game categories and
 * software categories. The constructor flattens them into one ordered list of typed ListItems, and
 * getView inflates or rebinds a row layout by that type. Category rows show a local or remote icon
 * plus up to six tag labels. Clicking a row opens CategoryTabActivity at tab 0, and clicking a tag
 * label opens it at that tag's tab. The click listeners read the shared context field for
 * startActivity.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.model.Category;
import com.synero.store.model.ListItem;
import com.synero.store.model.Special;
import com.synero.store.ui.activity.category.CategoryTabActivity;
import com.synero.store.volleyimage.VolleyImageUtil;
import com.synero.store.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    
    /**
     * Flattened rows in display order. Each row's type field selects its layout and its data field
     * holds a String, a Category or a List of Special.
     */
    private List<ListItem> items = new ArrayList<ListItem>();
   
    /**
     * These view type ids must stay in the range 0..3, because getViewTypeCount returns 4 and
     * ListView needs every type id to be below that count.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_FOOTER = 3;
   
    public static final String KEY = "key";
    public static final String VALUE = "value";
    /**
     * Package-visible because CategoryRowClickListener and CategoryTabClickListener reach it
     * through outer.context to start activities.
     */
    Context context;

    private LayoutInflater inflater;

    /**
     * A null source list is skipped together with its title row. For example, null specials, two
     * game categories and null software give [title, category, category, footer], so getCount is
     * 4.
     */
    public CategoryAdapter(Context context, LayoutInflater inflater,
            List<Category> gameCates, List<Category> softCates,
            List<Special> cates) {
        this.context = context;
        // 添加热门专题
        if(cates!=null){
            items.add(new ListItem(TYPE_TITLE,"热门专题"));
            items.add(new ListItem(TYPE_GRID,cates));
        }
        // 添加游戏分类
        if(gameCates!=null){
            items.add(new ListItem(TYPE_TITLE,"游戏"));
            for(int i=0;i<gameCates.size();i++){
                Category c= gameCates.get(i);
                items.add(new ListItem(TYPE_CATEGORY,c));
            }
        }

        if(softCates!=null){
            items.add(new ListItem(TYPE_TITLE,"软件"));
            for(int i=0;i<softCates.size();i++){
                Category c= softCates.get(i);
                items.add(new ListItem(TYPE_CATEGORY,c));
            }
        }

        // The footer row is always added, so the list has at least one row even when all three
        // sources are null.
        items.add(new ListItem(TYPE_FOOTER,""));
        this.inflater = inflater;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows keep the same type at the same position, so a recycled convertView always has the
     * holder class for this type. Any exception is printed, and whatever convertView then holds is
     * returned.
     */
    @SuppressWarnings("unchecked")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {

            int itemType = getItemViewType(position);

            Object holder = null;
            // A fresh view is inflated for the row's type and its holder is stored as the tag, so
            // later calls can reuse the cached child views.
            if (convertView == null) {

            	switch (itemType) {
				case TYPE_TITLE:
					holder = new TitleHolder();
					convertView = inflater.inflate(R.layout.home_category_title_item,null);
					 ((TextView)convertView.findViewById(R.id.category_title)).setText((String)items.get(position).data);
					break;
				case TYPE_CATEGORY:
					holder = new CategoryHolder();
					// The six tag TextViews are looked up once here and kept in the holder, in the
					// order home_category_tv_1 to tv_6.
					convertView = inflater.inflate(R.layout.item_category_listview_item, null);
                    
					((CategoryHolder) holder).title = (TextView) convertView.findViewById(R.id.title);
		            ((CategoryHolder) holder).more = (ImageView) convertView.findViewById(R.id.more);
		            ((CategoryHolder) holder).icon = (ImageView) convertView.findViewById(R.id.iv_icon);

					((CategoryHolder) holder).tagViews = new TextView[6];
		            ((CategoryHolder) holder).tagViews[0] = (TextView) convertView.findViewById(R.id.home_category_tv_1);
		            ((CategoryHolder) holder).tagViews[1] = (TextView) convertView.findViewById(R.id.home_category_tv_2);
		            ((CategoryHolder) holder).tagViews[2] = (TextView) convertView.findViewById(R.id.home_category_tv_3);
		            ((CategoryHolder) holder).tagViews[3] = (TextView) convertView.findViewById(R.id.home_category_tv_4);
		            ((CategoryHolder) holder).tagViews[4] = (TextView) convertView.findViewById(R.id.home_category_tv_5);
		            ((CategoryHolder) holder).tagViews[5] = (TextView) convertView.findViewById(R.id.home_category_tv_6);
					
					// Tag j+1 fills label j, so tag 0 is never shown. With 4 tags, labels 0 to 2
					// show tags 1 to 3 and labels 3 to 5 stay empty after the clearing loop.
					Category category = (Category) items.get(position).data;
		            ((CategoryHolder) holder).title.setText(category.title);
                    //加载图标，替换本地资源
                    if(!setCategoryIcon(((CategoryHolder) holder).icon,category.title))
					    VolleyImageUtil.displayImage(context, category.iconUrl, ((CategoryHolder) holder).icon,R.drawable.ic_launcher_gray,VolleyImageUtil.CacheType.DISK);
		            //清空标签
		            for(int j=0;j<6;j++)
		            	((CategoryHolder) holder).tagViews[j].setText("");
		            //加载标签
		            for(int j=0;j<category.tag.size();j++){
		            		if(category.tag.size()>=j+2&&j<6)
		            			((CategoryHolder) holder).tagViews[j].setText(category.tag.get(j+1).title);
		            }
		            // Both this path and the reuse path start CategoryTabActivity with position 0.
		            // This path uses CategoryTabClickListener, and the reuse path uses
		            // CategoryRowClickListener.
		            convertView.setOnClickListener(new CategoryTabClickListener(this, category));
		            // A listener is attached to all six labels, even empty ones. Each listener
		            // checks its stored view's id to pick the tab.
		            for(int i=0;i<((CategoryHolder) holder).tagViews.length;i++)
		            	((CategoryHolder) holder).tagViews[i].setOnClickListener(new CategoryTileClickListener(category, i, ((CategoryHolder) holder).tagViews[i]));
					break;
				case TYPE_GRID:
					holder = new GridHolder();
					convertView = inflater.inflate(R.layout.home_category_gridview, null);
					// This local list shadows the items field, which is why the field is read
					// through this.items on this line.
					List<Special> items = (List<Special>) this.items.get(position).data;
					MyGridView gridView = (MyGridView) convertView.findViewById(R.id.category_gridView);
					// The grid adapter is set only when the view is first inflated. The reuse
					// branch for TYPE_GRID just reads the tag.
					gridView.setAdapter(new SpecialGridAdapter(inflater,items));
					break;
				case TYPE_FOOTER:
					holder = new FooterHolder();
					convertView = inflater.inflate(R.layout.footview_empty, null);
					break;
				default:
					break;
				}
            	convertView.setTag(holder);
            	
            } else {

            	// A recycled view is rebound from the current row's data. The clearing loop below
            	// stops tags from a previous category from staying visible.
            	switch (itemType) {
				case TYPE_TITLE:
					holder = (TitleHolder) convertView.getTag();
					((TextView)convertView.findViewById(R.id.category_title)).setText((String)items.get(position).data);
					break;
				case TYPE_CATEGORY:
					holder = (CategoryHolder) convertView.getTag();
					Category category = (Category) items.get(position).data;
					((CategoryHolder) holder).title.setText(category.title);
                    if(!setCategoryIcon(((CategoryHolder) holder).icon,category.title))
                        VolleyImageUtil.displayImage(context, category.iconUrl, ((CategoryHolder) holder).icon,R.drawable.ic_launcher_gray,VolleyImageUtil.CacheType.DISK);

                    //清空标签
		            for(int i=0;i<6;i++)
		            	((CategoryHolder) holder).tagViews[i].setText("");
		            //加载标签
		            for(int i=0;i<category.tag.size();i++){
		            		if(category.tag.size()>=i+2&&i<6)
		            			((CategoryHolder) holder).tagViews[i].setText(category.tag.get(i+1).title);
		            }
		            // Listeners are replaced on each bind so that clicks use the category now
		            // shown in this row, not the one the view was first built for.
		            convertView.setOnClickListener(new CategoryRowClickListener(this, category));
		            for(int i=0;i<((CategoryHolder) holder).tagViews.length;i++)
		            	((CategoryHolder) holder).tagViews[i].setOnClickListener(new CategoryTileClickListener(category, i, ((CategoryHolder) holder).tagViews[i]));
					break;
				case TYPE_GRID:
					holder = (GridHolder) convertView.getTag();
					break;
				case TYPE_FOOTER:
					holder = (FooterHolder) convertView.getTag();
					break;
				default:
					break;
				}
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
    
    
    
    
    /**
     * Each keyword is tested in order and the first match wins, so a title containing two keywords
     * gets the earlier icon. A false return makes the caller load iconUrl through VolleyImageUtil,
     * with a gray placeholder and disk caching. A null title throws here, and getView's catch
     * handles it.
     */
    private boolean setCategoryIcon(ImageView iv,String title){
        boolean hit = true;
        if(title.contains("通讯")){
            iv.setImageResource(R.drawable._tongxun);
        }else if(title.contains("摄影")){
            iv.setImageResource(R.drawable._sheying);
        }else if(title.contains("购物")){
            iv.setImageResource(R.drawable._gouwu);
        }else if(title.contains("办公")){
            iv.setImageResource(R.drawable._bangong);
        }else if(title.contains("健康")){
            iv.setImageResource(R.drawable._jiankan);
        }else if(title.contains("其他")){
            iv.setImageResource(R.drawable._qita);
        }else if(title.contains("新闻")){
            iv.setImageResource(R.drawable._xinwen);
        }else if(title.contains("主题")){
            iv.setImageResource(R.drawable._bizhi);
        }else if(title.contains("金融")){
            iv.setImageResource(R.drawable._jingrong);
        }else if(title.contains("系统")){
            iv.setImageResource(R.drawable._xitong);
        }else if(title.contains("地图")){
            iv.setImageResource(R.drawable._ditu);
        }else if(title.contains("生活")){
            iv.setImageResource(R.drawable._shenghuo);
        }else if(title.contains("教育")){
            iv.setImageResource(R.drawable._jiaoyu);
        }else if(title.contains("影音")){
            iv.setImageResource(R.drawable._yinying);
        }else if(title.contains("网络")){
            iv.setImageResource(R.drawable._wanluo);
        }else if(title.contains("儿童")){
            iv.setImageResource(R.drawable._ertong);
        }else if(title.contains("角色")){
            iv.setImageResource(R.drawable.__juese);
        }else if(title.contains("辅助")){
            iv.setImageResource(R.drawable._fuzhu);
        }else if(title.contains("经营")){
            iv.setImageResource(R.drawable.__jinyin);
        }else if(title.contains("策略")){
            iv.setImageResource(R.drawable._celue);
        }else if(title.contains("其它")){
            iv.setImageResource(R.drawable._qita2);
        }else if(title.contains("飞行")){
            iv.setImageResource(R.drawable.__feixin);
        }else if(title.contains("体育")){
            iv.setImageResource(R.drawable.__tiyu);
        }else if(title.contains("经典")){
            iv.setImageResource(R.drawable.__jindian);
        }else if(title.contains("棋牌")){
            iv.setImageResource(R.drawable.__qipai);
        }else if(title.contains("休闲")){
            iv.setImageResource(R.drawable.__xiuxian);
        }else if(title.contains("动作")){
            iv.setImageResource(R.drawable.__dongzhuo);
        }else if(title.contains("塔防")){
            iv.setImageResource(R.drawable.__tafan);
        }else{
            hit = false;
        }
        return hit;
    }
    

	class TitleHolder {
		TextView title;
		
	}
	
	/**
	 * Caches the row's child views so that rebinding avoids findViewById. tagViews always has
	 * length 6, matching the six label ids.
	 */
	class CategoryHolder {
		TextView title;
		ImageView more;
		ImageView icon;
		TextView[] tagViews;
	}
	
	class GridHolder {
		
	}
	
	class FooterHolder {
		
	}

	@Override
	public int getItemViewType(int position) {
		
		return items.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Opens CategoryTabActivity for one tag label. The tab is chosen from the stored view's id,
	 * not from the position field.
	 */
	class CategoryTileClickListener implements View.OnClickListener {

		private Category category;
		private int position;
		View view;
		public CategoryTileClickListener(Category category, int position,View view) {
			super();
			this.category = category;
			this.position = position;
			this.view  =view;
		}

		@Override
		public void onClick(View v) {
			
			switch (view.getId()) {
			case R.id.home_category_tv_1:
				Intent intent = new Intent(context,CategoryTabActivity.class);
				intent.putExtra("category", category);
				// The position extra n is added only when tag n exists, which means the tag list
				// has at least n+1 entries. With 3 tags, tv_2 sends position 2 and tv_3 sends no
				// position extra.
				if(category.getTag().size()-1>=1)
				    intent.putExtra("position", 1);
				context.startActivity(intent);
				break;
			case R.id.home_category_tv_2:
				Intent intent2 = new Intent(context,CategoryTabActivity.class);
				intent2.putExtra("category", category);
				if(category.getTag().size()-1>=2)
				    intent2.putExtra("position", 2);
				context.startActivity(intent2);
				break;
			case R.id.home_category_tv_3:
				Intent intent3 = new Intent(context,CategoryTabActivity.class);
				intent3.putExtra("category", category);
				if(category.getTag().size()-1>=3)
				    intent3.putExtra("position", 3);
				context.startActivity(intent3);
				break;
			case R.id.home_category_tv_4:
				Intent intent4 = new Intent(context,CategoryTabActivity.class);
				intent4.putExtra("category", category);
				if(category.getTag().size()-1>=4)
				    intent4.putExtra("position", 4);
				context.startActivity(intent4);
				break;
			case R.id.home_category_tv_5:
				Intent intent5 = new Intent(context,CategoryTabActivity.class);
				intent5.putExtra("category", category);
				if(category.getTag().size()-1>=5)
				    intent5.putExtra("position", 5);
				context.startActivity(intent5);
				break;
			case R.id.home_category_tv_6:
				Intent intent6 = new Intent(context,CategoryTabActivity.class);
				intent6.putExtra("category", category);
				if(category.getTag().size()-1>=6)
				    intent6.putExtra("position", 6);
				context.startActivity(intent6);
				break;
			default:
				break;
			}
			 
		}
	}
	
	
}
