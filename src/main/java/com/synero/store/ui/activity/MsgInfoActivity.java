/*
 * Shows one message page: a web page plus a card for one app, with that app's download state and a
 * share action. onCreate reads the mid, title, img and brief extras, sets up the views and the web
 * view, and sends request 133 with the mid. Its result comes back through onEventMainThread as a
 * Collation. That result fills the apk, webUrl and shareHelper fields, loads the page and
 * populates the card. Later type-28 events update the card's download progress, and onClick uses
 * the stored webUrl for sharing.
 */
package com.synero.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Apk;
import com.synero.store.model.DownloadViews;
import com.synero.store.ui.BaseActivity;
import com.synero.store.ui.home.HomeTabActivity;
import com.synero.store.volleyimage.VolleyImageUtil;
import com.synero.store.widget.AnimatedProgressBar;
import com.synero.store.widget.VideoEnabledChromeClient;
import com.synero.store.widget.VideoEnabledWebView;
import com.umeng.fb.example.proguard.DownloadViewUpdater;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.ShareHelper;

import java.util.HashMap;
import java.util.Map;

public class MsgInfoActivity extends BaseActivity implements OnClickListener{

    private TextView titleView;
    /**
     * This default is always overwritten in onCreate by the "mid" extra, which is null if the
     * extra is absent.
     */
    private String mid = "18";
    private String title = "";
    private String imageUrl = "";
    private String webUrl = "";
    private String brief = "";
    private NetworkImageView iconView;
    private TextView nameView;
    private TextView sizeView;
    private TextView downloadTimesView;
    private TextView descView;    
    private TextView actionButton;
    private View downloadView;
    private View progressView;
    
    private TextView downSizeView;
    private TextView downSpeedView;
    private ProgressBar downloadProgressBar;
    
    View loadingView;
    View apkItemView;
    Apk apk;
    private VideoEnabledWebView webView;
    private VideoEnabledChromeClient chromeClient;
    ImageView shareButton;
    AnimatedProgressBar progressBar;
    
    ShareHelper shareHelper;
    
	/**
	 * Passes activity results on to shareHelper, which is only created once response 133 has been
	 * handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_msg_webview);
        mid = getIntent().getStringExtra("mid");
        title = getIntent().getStringExtra("title");
        imageUrl = getIntent().getStringExtra("img");
        brief = getIntent().getStringExtra("brief");
        
        titleView = (TextView)this.findViewById(R.id.tv_action_bar_return);
        titleView.setText(title);
        titleView.setOnClickListener(this);
        
        loadingView = this.findViewById(R.id.loading);
        apkItemView = this.findViewById(R.id.apk_item_view);
        // INVISIBLE hides the app card but keeps its space in the layout.
        apkItemView.setVisibility(View.INVISIBLE);
        
        downloadView = findViewById(R.id.download);
        progressView = findViewById(R.id.progress);
        
        downSizeView = (TextView)findViewById(R.id.tv_downsize);
        downSpeedView = (TextView)findViewById(R.id.tv_downspeed);
        downloadProgressBar = (ProgressBar)findViewById(R.id.pb_down);
        
        iconView = (NetworkImageView)findViewById(R.id.ic_app);
        nameView = (TextView)findViewById(R.id.app_name);
        sizeView = (TextView)findViewById(R.id.app_size);
        downloadTimesView = (TextView)findViewById(R.id.download_time);
        descView = (TextView)findViewById(R.id.disc); 
        
        actionButton = (TextView)this.findViewById(R.id.pb_btn2);
        shareButton = (ImageView)this.findViewById(R.id.tv_action_bar_return_search);
        shareButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_ab_share));
        shareButton.setOnClickListener(this);
        
        setupWebView();
        
        Map<String,String> parmas = new HashMap<String,String>();
        parmas.put("mid", mid);
        // Request id 133 matches the case in onEventMainThread that receives this response. The
        // only parameter sent is mid.
        NetworkRequester.request( 133, "http://api.appstore.example/api.php?ver=2.0&op=33", parmas, false);
	}
	
	/**
	 * Connects the web view to a chrome client that can move video between the normal layout and a
	 * separate video layout, and to a custom WebViewClient.
	 */
	private void setupWebView() {
	    
        webView = (VideoEnabledWebView)findViewById(R.id.webView);
        progressBar = (AnimatedProgressBar)findViewById(R.id.progress_view);
        
        // Initialize the chrome client and set event handlers
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.loading, null);
        
        // The loading view passed here is a newly inflated local. It shadows the loadingView field
        // assigned in onCreate.
        chromeClient =
                new WebProgressClient(this, nonVideoLayout, videoLayout, loadingView, webView);
        chromeClient.setFullscreenToggleListener(new FullscreenToggleListener(this));
        
        webView.setWebViewClient(new NoRedirectWebViewClient(this));
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebChromeClient(chromeClient);
	}
	
	@Override
	public void onEventMainThread(int type, Object... objects) {
		switch (type) {
		case 28:
			// A type-28 event carries the package name, the bytes downloaded (Long), the progress
			// (Long) and a string in slot 3, in that order.
			String packageName0 = (String)objects[0];
		    long bytesDownloaded0 = (Long)objects[1];
		    long progress0 = (Long)objects[2];
		    // apk stays null until response 133 arrives, so progress events before then are
		    // dropped. Events for other packages are dropped as well.
		    if(apk != null && packageName0.equals(apk.pid)){
		        // A new DownloadViews is built for each event and gathers this card's views so the
		        // updater can redraw them.
		        DownloadViews downloadViews = new DownloadViews();
		        downloadViews.downloadView = downloadView;
		        downloadViews.progressBar = downloadProgressBar;
		        downloadViews.downloadingView = progressView;
		        downloadViews.actionView = actionButton;
		        downloadViews.sizeView = downSizeView;
		        downloadViews.speedView = downSpeedView;
		        DownloadViewUpdater.updateItemView(downloadViews, apk, bytesDownloaded0, progress0, (String)objects[3]);
		    }
			break;
		case 133:
			// If the Collation, its apk or its webUrl is null, the whole response is skipped: no
			// page loads and no share helper is created.
			if((Collation)objects[0]==null||((Collation)objects[0]).apk==null||((Collation)objects[0]).webUrl==null) break;
		    Apk apk = ((Collation)objects[0]).apk;
		    if(apk != null){
		        this.apk = apk;
		    this.webUrl = ((Collation)objects[0]).webUrl;
		    webView.loadUrl(((Collation)objects[0]).webUrl);
		    }
		    shareHelper = new ShareHelper(this);
		    // The share text is the fixed bracketed prefix, then brief, then webUrl, with no
		    // separator between them. The activity's title is passed as the second argument.
		    shareHelper.setShareText("【好卓手机助手】"+brief+((Collation)objects[0]).webUrl, title);
            shareHelper.setShareImage(imageUrl);
            shareButton.setVisibility(View.VISIBLE);
		    
		    this.apkItemView.setOnClickListener(new ApkInfoClickListener2(this));
		    this.nameView.setText(this.apk.name);
		    this.sizeView.setText(this.apk.appSize);
		    // For example, a downNum of 1200 shows as 1200次下载.
		    this.downloadTimesView.setText(this.apk.downNum+"次下载");
		    // The introduction is trimmed and then parsed as HTML, so its markup shows as styled
		    // text.
		    this.descView.setText(Html.fromHtml(this.apk.introduction.trim()));
		    DownloadViewUpdater.updateDownloadViews(downloadView, progressView, actionButton, downSizeView, downSpeedView, downloadProgressBar, this.apk);
		    // Loads the icon through Volley into the memory cache and shows the gray launcher
		    // drawable as the placeholder.
		    VolleyImageUtil.displayNetworkImage(this.apk.iconUrl, this.iconView, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);		    
			break;
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_action_bar_return_search:
		    // Shares the webUrl stored when response 133 was handled.
		    shareHelper.shareToAll(webUrl);
			break;
		case R.id.tv_action_bar_return:
			// After finishing, a HomeTabActivity is started if none is recorded in its static
			// instance.
			finish();
			if(HomeTabActivity.instance==null){		
				Intent intent = new Intent();
				intent.setClass(this, HomeTabActivity.class);
				startActivity(intent);
			}			
			break;
		}
	}
}
