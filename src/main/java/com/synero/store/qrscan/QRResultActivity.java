/*
 * Shows the result of a QR scan passed in the scan_result extra and offers one action for it.
 * onCreate classifies the trimmed text as a URL, an APK link, a vCard or plain text.
 * createResultView then converts it to half-width and inflates a matching panel whose buttons
 * carry the content type as their plain tag and the payload under resource-id keyed tags. The
 * single onClick reads those tags back to open a browser, queue an APK download, copy text, insert
 * a contact or toggle the raw vCard view. The URL and APK actions first call isNetworkAvailable,
 * and when it returns false they show a dialog offering the system settings.
 */
package com.synero.store.qrscan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts.People;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.RawContacts;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.synero.store.R;
import com.synero.store.model.Apk;
import com.synero.store.ui.activity.DownloadManageActivity;
import com.umeng.fb.example.proguard.FileDeleteDialogView;
import com.umeng.fb.example.proguard.ApkTaskRegistry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRResultActivity extends Activity implements View.OnClickListener {
    public static final String SCAN_RESULT_KEY = "scan_result";

    /**
     * Each field pattern needs a newline right before the key and captures lazily up to the next
     * newline, so a key on the very first line or a value with no newline after it is not found.
     * For BEGIN:VCARD, newline, N:Li, newline, END:VCARD, group 1 is "Li"; a trailing carriage
     * return is captured too but removed by the trim in addVCardField.
     */
    public static final String N_REGEX = "\\nN:(.+?)\\n";
    public static final String CELL_REGEX = "\\nCELL:(.+?)\\n";
    /**
     * CELL_REGEX needs a newline directly before CELL, so it does not match a TEL;CELL line, and
     * TEL_REGEX needs the colon right after TEL, so the three phone patterns pick up different
     * lines.
     */
    public static final String TEL_CELL_REGEX = "\\nTEL;CELL:(.+?)\\n";
    public static final String TEL_REGEX = "\\nTEL:(.+?)\\n";
    public static final String NAME_REGEX = "\\nNAME:(.+?)\\n";
    public static final String ORG_REGEX = "\\nORG:(.+?)\\n";
    public static final String ADR_REGEX = "\\nADR:(.+?)\\n";
    public static final String TITLE_REGEX = "\\nTITLE:(.+?)\\n";
    public static final String EMAIL_REGEX = "\\nEMAIL:(.+?)\\n";

    /**
     * Order matters twice: addVCardField inserts each found row at index 0, so rows display in
     * reverse of this list, with N on top and TITLE at the bottom. Also, N_REGEX runs after
     * NAME_REGEX and both write the NAME extra, so an N value replaces a NAME value in the insert
     * intent.
     */
    public static final String[] REGEX_PATTERNS = new String[]{TITLE_REGEX, ORG_REGEX, ADR_REGEX,
            TEL_CELL_REGEX, CELL_REGEX, TEL_REGEX, EMAIL_REGEX, NAME_REGEX, N_REGEX,};

    //名片指示图宽度是否已设置
    private boolean indicatorWidthSet;

    //弹出网络设置对话框
    private void showNetworkErrorDialog() {
        // A new dialog is built on each call; the cancel button receives this dialog so it can
        // cancel it, while the settings button only starts the Settings screen and does not
        // dismiss it.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        final FileDeleteDialogView view = new FileDeleteDialogView(this);
        view.setTitle("提示");
        view.setMessage("网络异常");
        dialog.setContentView(view);
        view.setPositiveButton("网络设置", new SettingsClickListener(this));
        view.setNegativeButton((CharSequence) "取消", (View.OnClickListener) new CancelClickListener(this, dialog));

        // Back and a touch outside the dialog also dismiss it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //全角转半角的方法
    public static String toHalfWidth(String input) {
        // Maps the ideographic space U+3000 to an ASCII space and shifts full-width U+FF01 to
        // U+FF5E down by 65248 (0xFEE0) to ASCII 0x21 to 0x7E. For example, full-width A (65313)
        // becomes 65, 'A'. Other characters, Chinese text included, are left unchanged, and a null
        // input throws.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (((int) c[i]) - 65248);

            }
        }
        String result = new String(c);
        return result;
    }

    //是否有网络连接
    public static boolean isNetworkAvailable(Context context) {

        // Returns false when there is no connectivity service or no active network. Otherwise it
        // returns true for an active mobile or Wi-Fi network, and for any other type it returns
        // the result of isConnected.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
        } else {
            // This loop only logs the index of each connected network and does not change the
            // result.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("TAG", "isNetworkAvailable -  I " + i);
                    }
                }
            }

            NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo();
            if (netWorkInfo != null) //网络可用
            {
                Log.d("TAG", "isNetworkAvailable - 是否有网络： " + netWorkInfo.isAvailable());
                //连接上 GPRS 移动网络 3G
                if (netWorkInfo != null
                        && netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Log.d("TAG", "isNetworkAvailable - 有3G网络");
                    return true;
                } else {
                    Log.d("TAG", "isNetworkAvailable - 没有3G网络");
                }
                if (netWorkInfo != null
                        && netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    Log.d("TAG", "isNetworkAvailable - 有wifi连接");
                    return true;
                } else {
                    Log.d("TAG", "isNetworkAvailable - 没有wifi连接");
                }
                return netWorkInfo.isConnected();
            } else {
                Log.d("TAG", "isNetworkAvailable - 完成没有网络！");
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null and empty extras both fall to the error text. Otherwise the trimmed text is
        // classified, but the half-width conversion happens later in createResultView, so
        // classification sees the unconverted characters.
        String scanResult = getIntent().getStringExtra(SCAN_RESULT_KEY);

        View view;
        if (!TextUtils.isEmpty(scanResult)) {
            view = createResultView(detectContentType(scanResult.trim()), scanResult.trim());
        } else {
            TextView textView = new TextView(this);
            int paddingSize = getResources().getDimensionPixelSize(R.dimen.qr_code_margin);
            textView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            textView.setText("二维码扫描出错，请重新扫描!");
            view = textView;
        }
        setContentView(view);
    }

    private ContentType detectContentType(String contentType) {
        if (!URLUtil.isValidUrl(contentType) && !contentType.startsWith("www.")) {
            if (contentType.startsWith("BEGIN:VCARD") && contentType.endsWith("END:VCARD")) {
                return ContentType.VCARD;
            }
            return ContentType.TEXT;
        }
        if (contentType.endsWith(".apk")) {
            return ContentType.APK;
        }
        return ContentType.URL;
    }

    @SuppressLint("CutPasteId")
    private View createResultView(ContentType contentType, String scanResult) {

        // Converted before any panel is built, so the shown text, the vCard values and every
        // button payload are all half-width.
        scanResult = toHalfWidth(scanResult);   //全角转半角
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent; contentLayout is added to it at the end with explicit layout
        // params.
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.qr_result, null);

        TextView actionBarReturn = (TextView) layout.findViewById(R.id.tv_action_bar_return);
        actionBarReturn.setOnClickListener(new FinishClickListener(this));
        ViewGroup contentLayout;
        // Each clickable button here gets its ContentType as the plain tag, which onClick switches
        // on, and its payload under a resource-id key, which onClick reads back with the same id.
        switch (contentType) {
            case APK:
                actionBarReturn.setText("文件");
                // The casts in each branch must match the root view type of the inflated layout;
                // onClick also casts the vCard layout to ScrollView.
                contentLayout = (RelativeLayout) layoutInflater.inflate(R.layout.qr_result_apk, null);
                TextView apkName = (TextView) contentLayout.findViewById(R.id.qr_apk_tv);
                // Shows the text after the last slash; with no slash, lastIndexOf gives -1 and the
                // whole string is shown.
                apkName.setText(scanResult.substring(scanResult.lastIndexOf("/") + 1));

                Button downApkBtn = (Button) contentLayout.findViewById(R.id.qr_down);
                Button gotoDownUrlBtn = (Button) contentLayout.findViewById(R.id.qr_goto_url);

                downApkBtn.setTag(ContentType.APK);
                downApkBtn.setTag(R.id.qr_scan_result_text, scanResult);
                gotoDownUrlBtn.setTag(ContentType.URL);
                gotoDownUrlBtn.setTag(R.id.qr_scan_result_text, scanResult);

                downApkBtn.setOnClickListener(this);
                gotoDownUrlBtn.setOnClickListener(this);
                break;

            case VCARD:
                actionBarReturn.setText("名片");
                // This insert intent collects the contact extras that fillVCardField adds as each
                // field is found.
                final Intent addVCard = new Intent(Intent.ACTION_INSERT);
                addVCard.setType(People.CONTENT_TYPE);

                addVCard.setType(ContactsContract.Contacts.CONTENT_TYPE);
                addVCard.setType(RawContacts.CONTENT_TYPE);

                contentLayout = (ScrollView) layoutInflater.inflate(R.layout.qr_result_vcard, null);

                LinearLayout vCardContainer = (LinearLayout) contentLayout.findViewById(R.id.qr_vcard_container);
                // Runs every pattern over the half-width text; a field that does not match or is
                // blank adds no row and no extra.
                for (String regex : REGEX_PATTERNS) {
                    String text = addVCardField(scanResult, layoutInflater, vCardContainer, regex, addVCard);
                    if ((NAME_REGEX.equals(regex) && TextUtils.isEmpty(text))) {
                    }
                }

                Button addBtn = (Button) contentLayout.findViewById(R.id.qr_add);
                Button showCodeBtn = (Button) contentLayout.findViewById(R.id.qr_show_code);

                // The raw-code panel shows the full scanned text; showCodeBtn gets both this panel
                // and the ScrollView so onClick can toggle the panel and scroll.
                RelativeLayout vcardcodeContainer = (RelativeLayout) contentLayout.findViewById(R.id.qr_vcard_indicator_container);
                TextView tv = (TextView) vcardcodeContainer.findViewById(R.id.qr_vcard_code);
                tv.setText(scanResult);

                addBtn.setTag(ContentType.VCARD);
                addBtn.setTag(R.id.qr_scan_add_vcard, addVCard);
                addBtn.setOnClickListener(this);
                showCodeBtn.setTag(ContentType.VCARDCODE);
                showCodeBtn.setTag(R.id.qr_scan_add_vcard, vcardcodeContainer);
                showCodeBtn.setTag(R.id.qr_scan_add_vcard_container, contentLayout);
                showCodeBtn.setOnClickListener(this);
                break;

            case URL:
                actionBarReturn.setText("网址");
                contentLayout = (RelativeLayout) layoutInflater.inflate(R.layout.qr_result_url, null);
                ((TextView) contentLayout.findViewById(R.id.url_tv)).setText(scanResult);
                Button urlBtn = (Button) contentLayout.findViewById(R.id.button);
                urlBtn.setText("访问网址");

                urlBtn.setTag(ContentType.URL);
                urlBtn.setTag(R.id.qr_scan_result_text, scanResult);
                urlBtn.setOnClickListener(this);
                break;

            default:
                actionBarReturn.setText("文本");
                // Plain text reuses the URL layout, with a copy button in place of the visit
                // button.
                contentLayout = (RelativeLayout) layoutInflater.inflate(R.layout.qr_result_url, null);
                ((TextView) contentLayout.findViewById(R.id.url_tv)).setText(scanResult);
                Button copyBtn = (Button) contentLayout.findViewById(R.id.button);
                copyBtn.setText("复制文本");

                copyBtn.setTag(ContentType.TEXT);
                copyBtn.setTag(R.id.qr_scan_result_text, scanResult);
                copyBtn.setOnClickListener(this);
                break;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);     // 设置布局的高和宽
        // Ten density-independent pixels; at a density of 2.0 this gives 20 px on each side.
        int magrin = (int) (getResources().getDisplayMetrics().density * 10);     //设置外边距

        layoutParams.topMargin = magrin;
        layoutParams.leftMargin = magrin;
        layoutParams.rightMargin = magrin;
        layoutParams.bottomMargin = magrin;

        layout.addView(contentLayout, layoutParams);
        return layout;
    }

    private String addVCardField(String scanResult, LayoutInflater layoutInflater, LinearLayout vCardContainer, String regex, Intent addVCard) {
        // Returns the trimmed first match, or null when the pattern does not match or the value is
        // blank. Only a non-blank value adds a row at index 0 and passes its extras through
        // fillVCardField.
        String text = null;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(scanResult);
        if (matcher.find()) {
            String value = matcher.group(1).trim();
            if (!TextUtils.isEmpty(value)) {
                RelativeLayout vCardFieldLayout = (RelativeLayout) layoutInflater.inflate(R.layout.qr_result_vcard_item, null);
                TextView headTv = (TextView) vCardFieldLayout.findViewById(R.id.tv_action_bar_return);
                TextView contentTv = (TextView) vCardFieldLayout.findViewById(R.id.content);
                fillVCardField(headTv, regex, addVCard, value);
                contentTv.setText(value);
                vCardContainer.addView(vCardFieldLayout, 0);
                text = value;
            }
        }
        return text;
    }

    /**
     * Compares regex by equals against the constants, so it must be one of them; any other string
     * sets no label and adds no extra. The three phone patterns go to separate PHONE,
     * SECONDARY_PHONE and TERTIARY_PHONE slots, so one number does not overwrite another.
     */
    private void fillVCardField(TextView addVCardTv, String regex, Intent addVCard, String text) {
        if (ADR_REGEX.equals(regex)) { //地址
            addVCardTv.setText("地址：");
            addVCard.putExtra(ContactsContract.Intents.Insert.POSTAL, text);
            addVCard.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, StructuredPostal.TYPE_WORK);
        } else if (CELL_REGEX.equals(regex)) {     //手机
            addVCardTv.setText("手机：");
            addVCard.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, Phone.TYPE_WORK_MOBILE);
            addVCard.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, text);
        } else if (TEL_CELL_REGEX.equals(regex)) {     //手机
            addVCardTv.setText("手机：");
            addVCard.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, Phone.TYPE_WORK_MOBILE);
            addVCard.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, text);
        } else if (EMAIL_REGEX.equals(regex)) {     //邮箱
            addVCardTv.setText("邮箱");
            addVCard.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, Email.TYPE_WORK);
            addVCard.putExtra(ContactsContract.Intents.Insert.EMAIL, text);
        } else if (N_REGEX.equals(regex)) {     //姓名
            addVCardTv.setText("姓名：");
            addVCard.putExtra(ContactsContract.Intents.Insert.NAME, text);
        } else if (NAME_REGEX.equals(regex)) {     //姓名
            addVCardTv.setText("姓名：");
            addVCard.putExtra(ContactsContract.Intents.Insert.NAME, text);
        } else if (ORG_REGEX.equals(regex)) {     //公司
            addVCardTv.setText("公司");
            addVCard.putExtra(ContactsContract.Intents.Insert.COMPANY, text);
        } else if (TEL_REGEX.equals(regex)) {     //电话
            addVCardTv.setText("电话");
            addVCard.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, Phone.TYPE_WORK);
            addVCard.putExtra(ContactsContract.Intents.Insert.PHONE, text);
        } else if (TITLE_REGEX.equals(regex)) {     //职位
            addVCardTv.setText("职位：");
            addVCard.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, text);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every view using this listener must carry a ContentType as its plain tag; the keyed tags
        // hold the payloads set in createResultView.
        ContentType contentType = (ContentType) v.getTag();
        switch (contentType) {
            case APK:                                                        //检测网络状态
                if (isNetworkAvailable(QRResultActivity.this)) {
                    Apk apk = new Apk();
                    // Derives the Apk fields from the text after the last slash. A link ending in
                    // /app.apk gives the name, package name and icon value app.apk and the pid
                    // eapp.apk, while the full text becomes the download path.
                    String result = ((String) v.getTag(R.id.qr_scan_result_text)).trim();
                    apk.packageName = result.substring(result.lastIndexOf("/") + 1, result.length());
                    apk.appSize = "二维码扫描下载";
                    apk.versionName = "未知";
                    apk.name = result.substring(result.lastIndexOf("/") + 1, result.length());
                    apk.introduction = "二维码扫描下载的APK";
                    apk.filePath = result;
                    apk.iconUrl = result.substring(result.lastIndexOf("/") + 1, result.length());
                    apk.isAd = 0;
                    apk.pid = "e" + result.substring(result.lastIndexOf("/") + 1, result.length());
                    // After queuing the download, the result screen finishes and the download
                    // manager screen opens.
                    ApkTaskRegistry.startDownload(apk);
                    finish();
                    Intent intent = new Intent(QRResultActivity.this, DownloadManageActivity.class);
                    startActivity(intent);
                } else {
                    showNetworkErrorDialog();
                }
                break;
            case TEXT:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the extra as received, not the trimmed half-width text shown on screen.
                String text = getIntent().getStringExtra(QRResultActivity.SCAN_RESULT_KEY);
                cm.setText(text);
                Toast.makeText(QRResultActivity.this, "文本已复制到剪贴板", Toast.LENGTH_LONG).show();
                break;
            case URL:
                if (isNetworkAvailable(QRResultActivity.this)) {
                    Intent scanIntent = new Intent();        //打开浏览器
                    scanIntent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(((String) v.getTag(R.id.qr_scan_result_text)).trim());
                    if (uri.getScheme() == null) {
                        uri = Uri.parse("http://" + uri.toString());
                    }
                    scanIntent.setData(uri);
                    startActivity(scanIntent);
                } else {
                    showNetworkErrorDialog();
                }
                break;
            case VCARD:
                // Opens the contacts insert screen with the extras gathered from the vCard fields.
                startActivity((Intent) v.getTag(R.id.qr_scan_add_vcard));
                break;
            case VCARDCODE:
                View codeLayout = (View) v.getTag(R.id.qr_scan_add_vcard);

                ScrollView scrollView = (ScrollView) v.getTag(R.id.qr_scan_add_vcard_container);
                // The indicator is sized once from the button's width, which has been measured by
                // the time the button can be clicked.
                if (!indicatorWidthSet) {
                    ImageView indicator = (ImageView) scrollView.findViewById(R.id.qr_vcard_indicator);
                    int width = v.getWidth();
                    ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
                    layoutParams.width = width;
                    indicator.setLayoutParams(layoutParams);
                    indicatorWidthSet = true;
                }
                // Toggles the raw-code panel; the scroll is posted so it runs after the visibility
                // change has been laid out, when fullScroll sees the new content height.
                if (codeLayout.getVisibility() == View.GONE) {
                    codeLayout.setVisibility(View.VISIBLE);
                    v.post(new ScrollToBottomTask(this, scrollView));
                } else {
                    codeLayout.setVisibility(View.GONE);
                    v.post(new ScrollToTopTask(this, scrollView));
                }
                break;
            default:
                break;
        }
    }

    /**
     * VCARDCODE is never returned by detectContentType; it only tags the show-code button.
     */
    private enum ContentType {
        APK, VCARD, VCARDCODE, TEXT, URL;
    }
}
