/*
 * Builds the side menu. onCreateView inflates the layout, fills the size labels and bars for
 * internal storage and up to two SD cards, and draws a circular water gauge whose level is memory
 * usage in percent times 100. onActivityCreated then wires the clicks, and onResume reads the
 * level again. A speed-up, throttled to one per 20 seconds across all instances, passes
 * scanHandler to MemoryCleaner. ScanResultHandler then starts a Timer whose WaterTickTask posts
 * ticks to WaterAnimHandler, which drains the gauge to zero and refills it to a new target. The
 * helper classes read and write the fragment's package-private fields as shared state.
 */
package com.synero.store.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synero.store.R;
import com.synero.store.cleaner.activity.CleanActivity;
import com.synero.service.model.StorageInfo;
import com.synero.store.statis.model.Event_log;
import com.synero.store.ui.TaggedFragment;
import com.synero.store.ui.activity.AboutActivity;
import com.synero.store.ui.activity.FeedbackActivity;
import com.synero.store.ui.activity.FlashLightActivity;
import com.synero.store.ui.activity.SettingActivity;
import com.synero.store.ui.activity.StartupActivity;
import com.synero.store.ui.fragment.viewpage.HomeViewPagerFragment;
import com.synero.store.cleaner.util.SizeFormatter;
import com.synero.store.util.PackageUtils;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.StatReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LeftMenuFragment extends TaggedFragment implements View.OnClickListener {

    /**
     * Minimum gap in milliseconds between accepted speed-ups; speedUp proceeds only when more than
     * this has passed since lastSpeedUpTime.
     */
    private static int speedUpInterval = 20000;
    /**
     * Static, so every instance of the fragment in the process shares one throttle; the starting
     * value 0 lets the first call through.
     */
    private static long lastSpeedUpTime = 0;

    RelativeLayout waterLayout;
    ImageView topImage;
    ImageView clipImage;
    ImageView waterLevelImage;
    TextView progressText;
    /**
     * Message code that tells WaterAnimHandler to restore the percent text; speedUp sends it one
     * second after showing its already-sped-up label.
     */
    final int textMessage = 13;
    /**
     * Gauge units added or removed per tick, on the 0 to 10000 scale.
     */
    final int stepAmount = 12;
    /**
     * Tick message code; WaterTickTask sends the literal 1, so the two must stay equal.
     */
    final int tickMessage = 1;
    /**
     * Full scale of the gauge: levels run 0 to 10000, the same range ClipDrawable.setLevel uses,
     * so 10000 means 100%.
     */
    final int maxScore = 10000;
    /**
     * Level at which the refill phase stops; ScanResultHandler sets it from a fresh memory
     * reading.
     */
    int targetLevel = 5000;
    /**
     * Current gauge level, memory usage percent times 100; while draining it can dip just below 0,
     * for example 7000 minus 584 steps of 12 gives -8.
     */
    int waterLevel;
    /**
     * WaterTickTask posts ticks only while this is true; loadWaterLevel and every redrawn tick set
     * it.
     */
    boolean animating;
    /**
     * Phase flag: true drains toward 0 and false refills toward targetLevel; WaterAnimHandler sets
     * it back to true when a cycle ends, so the next cycle starts by draining.
     */
    boolean draining = true;
    Handler animHandler;
    Timer timer;
    TimerTask timerTask;
    /**
     * Half the clip drawable's intrinsic height in pixels, used as the gauge radius when scaling
     * the surface image.
     */
    float halfWaterHeight;
    /**
     * Level recorded when the gauge was last loaded; it caps the refill target.
     */
    int maxLevel = 5000;
    MemoryCleaner scorer;


    private TextView optimizeButton;
    private ImageView startupImage;

    private TextView speedUpButton;

    private TextView romSizeText;
    private TextView sdSizeText;

    private ProgressBar romProgress;
    private ProgressBar sdProgress;
    private RelativeLayout sd2Layout;
    private TextView sd2SizeText;
    private ProgressBar sd2Progress;

    private String title;

    @Override
    public String getFragmentTag()
    {
        return title;
    }

    @Override
    public void setFragmentTag(String mTitle)
    {
        this.title = mTitle;
    }

    @Override
    public void setFragmentName(String mName)
    {

    }

    /**
     * Creates a new MemoryCleaner and converts its percent reading to gauge units, so 63% becomes
     * 6300, then records that starting level as maxLevel so a later refill ends below it.
     */
    void loadWaterLevel() {
        final Context ctx = this.getActivity();
        scorer = new MemoryCleaner(ctx);
        waterLevel = (scorer.getMemoryUsagePercent()) * 100;
        this.maxLevel = waterLevel;
        animating = true;
    }

    /**
     * Picks the image set by band: 8000 and above is full, strictly between 6000 and 8000 is mid
     * (the only band that also sets the top image), and 6000 or below is low. The clip image must
     * hold a ClipDrawable, because its drawable is cast and set to the current level.
     */
    void updateWaterImages() {
        if (waterLevel >= 8000) {
            clipImage.setImageResource(R.drawable.desk_clear_full_clip);
            waterLevelImage.setImageResource(R.drawable.desk_clear_circle_full_waterlevel);
        } else {
            if (waterLevel < 8000 && waterLevel > 6000) {
                topImage.setImageResource(R.drawable.desk_clear_water_top);
                clipImage.setImageResource(R.drawable.desk_clear_mid_clip);
                waterLevelImage.setImageResource(R.drawable.desk_clear_circle_mid_waterlevel);
            } else {
                clipImage.setImageResource(R.drawable.desk_clear_low_clip);
                waterLevelImage.setImageResource(R.drawable.desk_clear_circle_min_waterlevel);
            }
        }
        ClipDrawable clipDraw = (ClipDrawable) clipImage.getDrawable();

        // Integer division happens before the float store, so an odd height such as 101 yields 50.
        this.halfWaterHeight = clipDraw.getIntrinsicHeight() / 2;

        clipDraw.setLevel(waterLevel);

        updateWaterLevelView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWaterLevel();
        updateWaterImages();
    }

    /**
     * Runs WaterTickTask on the Timer's own thread with no delay and a 2 ms period; the task only
     * posts messages, and WaterAnimHandler cancels the timer and the task and clears timer when a
     * refill completes.
     */
    public void startTimer() {
        timer = new Timer();
        timerTask = new WaterTickTask(this);
        long delay = 0;
        long intevalPeriod = 2;
        timer.schedule(timerTask, delay, intevalPeriod);
    }

    Handler scanHandler = new ScanResultHandler(this);

    /**
     * Scales value by a random factor in [0.7, 1) and rounds up; draws below 0.7 are raised to
     * 0.7. Example: value 10 with a draw of 0.85 gives ceil(8.5) = 9. The result is the minutes
     * figure in the final toast.
     */
    public int randomPercent(int value) {
        double rawPercent = Math.random();
        if (rawPercent < 0.7) {
            rawPercent = 0.7;
        }
        int ret = (int) Math.ceil(rawPercent * value);
        return ret;
    }

    /**
     * Converts gauge units to a whole percent string by truncation: 6789 gives 67.89, which the
     * cast cuts to 67, shown as "67%".
     */
    public String formatPercent(int score) {
        String scoreWhole = String.valueOf((int) (((float) score / (float) maxScore) * 100));
        String scoreStr = new StringBuilder(scoreWhole).append("%").toString();
        return scoreStr;
    }

    /**
     * Used instead of view scaling on older platforms. It sizes the square image to the diameter
     * times scale and moves its top margin down by translationY plus the space freed by shrinking,
     * which keeps the image centred. Example: halfWaterHeight 100, scale 0.5 and translationY 50
     * give a 100 by 100 image with top margin 100.
     */
    public void updateWaterLayout(float scale, float translationY) {
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) waterLevelImage.getLayoutParams();
        int newTop = (int) (0 + translationY + ((1 - scale) * halfWaterHeight));
        int newWidth = (int) ((halfWaterHeight*2)*scale);
        int newHeight = (int) ((halfWaterHeight*2)*scale);
        lParams.topMargin = newTop;
        lParams.width = newWidth;
        lParams.height = newHeight;
        waterLayout.updateViewLayout(waterLevelImage, lParams);

    }

    /**
     * Updates the percent text and places the surface image as a chord of the circular gauge.
     * translationY moves it from the centre by radius times (5000 - level)/5000, and scale is the
     * chord's half-length over the radius, sqrt(r² - t²)/r. Level 2500 gives t = 0.5r and scale
     * about 0.87; level 0 or 10000 gives t = ±r and scale 0; exactly 5000 skips the square root
     * and keeps scale 1.
     */
    @SuppressLint("NewApi")
    void updateWaterLevelView() {
        this.progressText.setText(formatPercent(waterLevel));

        float percent = (float) (5000 - waterLevel) / 5000.0f;
        float translationY = halfWaterHeight * percent;
        float scale = 1;
        if (waterLevel != 5000) {
            scale = (float) (Math.sqrt(halfWaterHeight * halfWaterHeight - translationY * translationY) / halfWaterHeight);
        }
        // Views have setScaleX and setTranslationY from API 11; older versions rewrite the layout
        // params instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            waterLevelImage.setScaleX(scale);
            waterLevelImage.setScaleY(scale);
            waterLevelImage.setTranslationY(translationY);
        } else {
            //实现低版本的缩放
            updateWaterLayout(scale,translationY);

        }
    }




    /**
     * Starts a memory clean at most once per interval. When enough time has passed it creates the
     * MemoryCleaner if no reading has made one yet, passes scanHandler so ScanResultHandler can
     * start the animation, and records the time. Otherwise it toasts that the device was just sped
     * up, shows an already-sped-up label, and asks animHandler to restore the percent after one
     * second.
     */
    @SuppressWarnings("deprecation")
    public void speedUp() {
        long now = System.currentTimeMillis();
        if (now - lastSpeedUpTime > LeftMenuFragment.speedUpInterval) {
            if (scorer == null) {
                scorer = new MemoryCleaner(this.getActivity());
            }
            if (scanHandler != null) {
                scorer.speedUp(scanHandler);
            }
            lastSpeedUpTime = now;
        } else {
            Toast.makeText(this.getActivity(), "您的爱机刚刚已加速过，请稍后再加速", Toast.LENGTH_SHORT).show();
            progressText.setText("已加速");
            animHandler.sendEmptyMessageDelayed(textMessage, 1000);
        }
    }

    /**
     * ScanResultHandler fills these from the clean result, and WaterAnimHandler reads them for the
     * closing toast.
     */
    String processSize;
    int processCount;
    int delayMinutes;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Click wiring happens here rather than in onCreateView and depends on the views that
        // bindStorageViews and bindWaterViews have already looked up.
        initialize();
    }

    private void initialize() {
        prepare();
        bindClickListeners();
    }

    private void prepare() {

    }

    private void bindClickListeners() {
        speedUpButton.setOnClickListener(this);
        optimizeButton.setOnClickListener(this);
        waterLayout.setOnClickListener(this);
        startupImage.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so no layout params from a parent are applied to the root.
        View view = inflater.inflate(R.layout.left_menu_new, null);
        bindStorageViews(view);
        return view;
    }

    /**
     * 绑定存储视图
     *
     * @param view
     */
    @SuppressWarnings("deprecation")
    private void bindStorageViews(View view) {
        optimizeButton = (TextView) view.findViewById(R.id.optimizebutton);
        startupImage = (ImageView) view.findViewById(R.id.iv_startup);

        speedUpButton = (TextView) view.findViewById(R.id.speedupbutton);


        romSizeText = (TextView) view.findViewById(R.id.tv_rom_size);
        sdSizeText = (TextView) view.findViewById(R.id.tv_sd_size);
        sd2SizeText=(TextView) view.findViewById(R.id.tv_sd2_size);

        romProgress = (ProgressBar) view.findViewById(R.id.pb_rom);
        sdProgress = (ProgressBar) view.findViewById(R.id.pb_sd);
        sd2Progress=(ProgressBar) view.findViewById(R.id.pb_sd2);
        sd2Layout=(RelativeLayout)view.findViewById(R.id.rl_sd2);

        // Labels show free/total. Each bar divides the raw sizes by 1000 so they fit in an int,
        // and shows used space as total minus free. Example: 32,000,000,000 total and
        // 8,000,000,000 free give max 32,000,000 and progress 24,000,000. If getStorageInfo
        // returns null, all labels and bars keep their layout defaults.
        StorageInfo info = PackageUtils.getStorageInfo();
        if (info != null) {

            // ROM
            romSizeText.setText(
                    new StringBuilder()
                            .append(SizeFormatter.formatSize(info.romResidueSize))
                            .append("/")
                            .append(SizeFormatter.formatSize(info.romTotalSize)).toString());

            romProgress.setMax((int) (info.romTotalSize / 1000));
            romProgress.setProgress((int) ((info.romTotalSize / 1000) - (info.romResidueSize / 1000)));

            // SDCARD
            if (info.isHasSDCard == 1) {
                sdSizeText.setText(
                        new StringBuilder()
                                .append(SizeFormatter.formatSize(info.sDCardResidueSize))
                                .append("/")
                                .append(SizeFormatter.formatSize(info.sDCardTotalSize)).toString());

                sdProgress.setMax((int) (info.sDCardTotalSize / 1000));
                sdProgress.setProgress((int) ((info.sDCardTotalSize / 1000) - (info.sDCardResidueSize / 1000)));
            } else {

                sdSizeText.setText("没有发现SD卡");
                sdProgress.setMax(1000);
                sdProgress.setProgress(0);
            }

            // SDCARD2
            if (info.isHasSDCard2 == 1) {
                sd2SizeText.setText(new StringBuilder()
                .append(SizeFormatter.formatSize(info.sDCard2ResidueSize))
                .append("/")
                .append(SizeFormatter.formatSize(info.sDCard2TotalSize)).toString());
                sd2Progress.setMax((int) (info.sDCard2TotalSize/1000));
                sd2Progress.setProgress((int)((info.sDCard2TotalSize/1000)-(info.sDCard2ResidueSize/1000)));
            } else {
                sd2Layout.setVisibility(View.GONE);
            }


        }
        // All these menu rows route to onClick by id.
        view.findViewById(R.id.left_about).setOnClickListener(this);
        view.findViewById(R.id.left_home).setOnClickListener(this);
        view.findViewById(R.id.left_checkupdate).setOnClickListener(this);
        view.findViewById(R.id.left_setting).setOnClickListener(this);
        view.findViewById(R.id.left_scan).setOnClickListener(this);
        view.findViewById(R.id.left_deep_clean).setOnClickListener(this);
        view.findViewById(R.id.left_feedback).setOnClickListener(this);


        // Runs last so the water views exist before loadWaterLevel and updateWaterImages draw the
        // starting level.
        bindWaterViews(view);
    }

    /**
     * 绑定水位视图
     *
     * @param view
     */
    private void bindWaterViews(View view) {
        waterLayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
        topImage = (ImageView) view.findViewById(R.id.image_top);
        clipImage = (ImageView) view.findViewById(R.id.image_back);
        waterLevelImage = (ImageView) view.findViewById(R.id.image_waterlevel);
        progressText = (TextView) view.findViewById(R.id.text_progress);

        // Created here, on the thread running onCreateView, so ticks posted from the timer thread
        // are handled on this thread, where views may be touched.
        animHandler = new WaterAnimHandler(this);


        // Draws the current level once without animation; onResume repeats this.
        loadWaterLevel();
        updateWaterImages();

    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {

            case R.id.speedupbutton:
                Event_log event_log = new Event_log();
                // Keeps the first 10 digits of the time in milliseconds, which for a 13-digit
                // value is the time in seconds.
                event_log.acttime = Long.parseLong(Long.toString(new Date().getTime()).substring(0, 10));
                event_log.lable = "HZASpeedUp";
                event_log.name = "点击加速";
                event_log.num = 1;
                List<Event_log> event_logs = new ArrayList<Event_log>();
                event_logs.add(event_log);
                // The click is reported before the throttle check inside speedUp, so rejected
                // speed-ups are counted too.
                StatReporter.reportEvents(getActivity(), event_logs);
                speedUp();
                break;
            // The optimise button and the startup image open the same screen.
            case R.id.optimizebutton:
            case R.id.iv_startup:
                startActivity(new Intent(getActivity(), StartupActivity.class));
                break;
            case R.id.left_about:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.left_scan:
                intent = new Intent();
                intent.setClass(getActivity(), FlashLightActivity.class);
                startActivity(intent);
                break;
            case R.id.left_deep_clean:
                startActivity(new Intent(getActivity(), CleanActivity.class));
                break;
            case R.id.left_checkupdate:
                try {
                    // Sets the activity's flag, then sends a request carrying this package's name
                    // and current version code; any exception from either step is printed and the
                    // click ends normally.
                    HomeTabActivity.instance.showLatestToast = true;
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("packageName", "com.synero.store");
                    paramMap.put("versionCode", Integer.toString(PackageUtils.getVersionCode()));
                    NetworkRequester.request(126, "http://api.store.example/api.php?ver=2.0&op=26", paramMap, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.left_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.left_feedback:
                intent = new Intent();
                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.left_home:
                // Toggles the sliding menu and returns to the first tab and page, through static
                // instance references on the activity and the pager fragment.
                HomeTabActivity.instance.slidingMenu.toggleMenu();
                HomeTabActivity.instance.selectTab(0);
                HomeViewPagerFragment.instance.setCurrentPage(0);
                break;
            // Tapping the gauge itself acts like the speed-up button.
            case R.id.relativelayout:
                speedUp();
                break;
        }
    }
}
