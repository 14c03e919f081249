/*
 * Shows share buttons and ads for an image whose file path comes in through the launching intent's
 * "message" extra. onCreate sets up the toolbar, reads the path, builds one button per entry in
 * shareTargets and starts the ad loads. A button click goes through onClick to a per-target share
 * method. Each share method turns the path into a FileProvider content URI and sends it in an
 * ACTION_SEND intent. Back and up navigation share one press counter: the first press tries to
 * show an interstitial, and any later press leaves the screen.
 */
package garnorix.funnyface;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mopub.mobileads.MoPubView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import garnorix.funnyface.utils.AppInstallChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FunnyFaceShareActivity extends AppCompatActivity implements
        View.OnClickListener {

    private DisplayImageOptions displayOptions;

    private ImageView nativeImageView;

    private AdView adView;

    /**
     * Filled by readIntentMessage before any button exists, and read by every share method through
     * new File(imagePath). If the "message" extra was absent this is null, and new File throws a
     * NullPointerException.
     */
    String imagePath;

    /**
     * Shared by onBackPressed and the home/up item and never reset. After one press of either
     * kind, the next press of either kind leaves the activity.
     */
    private int backPressCount;


    /**
     * Order here is the order of the buttons on screen. Each name must also be an R.id name and
     * part of a drawable named "pip_<name>_button_selector". getIdentifier returns 0 for a name it
     * cannot resolve.
     */
    private final static String[] shareTargets = {"whatsapp", "facebook",
            "instagram", "messenger", "twitter", "others"};

    static Uri pendingUri = null;

    private SharedPreferences preferences;

    private boolean enabled = true;

    private Toolbar toolbar;



    /**
     * Both StartApp objects are built from this as the instance is constructed, before onCreate
     * runs.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

    /**
     * Stays null until onReceiveAd fills it. openNativeAdLink treats null as meaning no ad has
     * loaded yet.
     */
    private ArrayList<NativeAdDetails> nativeAds;


    private MoPubView bannerView;
    private String shareText;
    /**
     * Store page of the first native ad received, built from that ad's package name.
     */
    private String storeUrl;

    private LinearLayout shareContainer;
    private StartAppAd startAppAd = new StartAppAd(this);
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Later lookups cast and use these views without null checks. The layout must therefore
        // contain the toolbar, share container, AdView, MoPubView, native image and native express
        // view ids.
        setContentView(R.layout.save_beautytext);

        // Must run before getSupportActionBar below, which returns null until setSupportActionBar
        // has been called.
        setupToolbar();
        readIntentMessage();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.app_name));

        shareContainer = (LinearLayout) findViewById(R.id.share_imageLayout_container);
        // Resolves each name at runtime. For "whatsapp" this gives R.id.whatsapp and drawable
        // pip_whatsapp_button_selector. Giving the icon that id lets onClick match it against the
        // R.id constants.
        for (int i = 0; i < shareTargets.length; i++) {


            int id = getResources().getIdentifier(shareTargets[i], "id", getPackageName());
            int drawableId = getResources().getIdentifier("pip_" + shareTargets[i] + "_button_selector", "drawable", getPackageName());
            addShareItem(id, drawableId, shareTargets[i]);
        }

        // Kept on the instance, but showInterstitial opens the default preferences again on its
        // own.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        AppLovinSdk.initializeSdk(this);
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // The three loads run independently of one another. Each only touches its own view, found
        // by id.
        loadNativeAd();
        loadBannerAd();
        loadNativeExpressAd();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {


            // The up arrow enabled in setupToolbar arrives here and is treated like a back press.
            case android.R.id.home:

                backPressCount++;
                // Example: the first tap makes the count 1 and only tries an interstitial, so the
                // activity stays. The second tap makes it 2 and finishes. If no provider is ready,
                // the first tap shows nothing and the user must press again.
                if (backPressCount == 1) {

                    showInterstitial();
                } else {

                    finish();
                }


                break;


            default:
                // Items other than home are passed to the superclass, and its result is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        // Same counter and rule as the home item. Only the second and later presses reach the
        // default back behaviour.
        if (backPressCount == 1) {

            showInterstitial();
        } else {

            super.onBackPressed();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
       startAppAd.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases each ad view before super.onDestroy. All three fields were set in onCreate, so
        // they are non-null here if onCreate finished.
        bannerView.destroy();
        adView.destroy();
        ((NativeExpressAdView) findViewById(R.id.native_ad_admob)).destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
       startAppAd.onResume();
    }

    /**
     * The stored "show_intersitial" flag flips on every call. It picks which provider is tried
     * first: AppLovin when it was false or unset, InterstitialAdHelper when it was true. It lives in
     * default shared preferences, so the alternation carries over to later activity instances and
     * app runs. commit writes synchronously before any ad is shown.
     */
    private void showInterstitial() {
        AppLovinSdk.initializeSdk(this);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        if (settings.getBoolean("show_intersitial", false)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("show_intersitial", false);
            editor.commit();
            // The flag was true: try the helper first, then StartApp, then AppLovin. At most one
            // branch shows an ad, and if none is ready nothing is shown.
            if (InterstitialAdHelper.isReady()) {
                InterstitialAdHelper.prepare();
                InterstitialAdHelper.show(this);

            } else if(startAppAd.isReady()){

                startAppAd.loadAd();
                startAppAd.showAd();

            }else if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
                AppLovinInterstitialAd.show(this);
            }
        } else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("show_intersitial", true);
            editor.commit();

            // The flag was false: the order is reversed at the ends, AppLovin then StartApp then
            // the helper. StartApp stays second on both calls.
            if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
                AppLovinInterstitialAd.show(this);

            }else if(startAppAd.isReady()){

                startAppAd.loadAd();
                startAppAd.showAd();

            } else if (InterstitialAdHelper.isReady()) {
                InterstitialAdHelper.prepare();
                InterstitialAdHelper.show(this);

            }
        }
    }

    /**
     * The item layout is inflated with attachToRoot false, so it takes the container's layout
     * params without being added yet. It is appended only after the icon and label are placed in
     * its inner shareViewLayout. Only the icon gets the id and click listener, so tapping the
     * label does nothing. The top padding of 10 is in raw pixels.
     */
    private void addShareItem(int id, int drawableId, String text) {
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.item_shareview, shareContainer, false);

        ImageView ivIcon = new ImageView(this);
        ivIcon.setId(id);
        ivIcon.setBackgroundResource(drawableId);
        ivIcon.setOnClickListener(this);

        TextView tvName = new TextView(this);
        tvName.setText(text);
        tvName.setGravity(Gravity.CENTER);
        tvName.setPadding(0, 10, 0, 0);

        LinearLayout linearLayout = (LinearLayout)layout.findViewById(R.id.shareViewLayout);
        linearLayout.addView(ivIcon);
        linearLayout.addView(tvName);

        shareContainer.addView(layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the menu resource with a MenuInflater built on the application context, then
        // returns the superclass result.
        MenuInflater inflater = new MenuInflater(getApplication());
        inflater.inflate(R.menu.activity_saveconfirm_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Ids come only from addShareItem. A view whose id matches no case falls through and
        // nothing happens.
        switch (v.getId()) {
            case R.id.whatsapp:
                shareToWhatsapp();
                break;
            case R.id.facebook:
                shareToFacebook();
                break;

            case R.id.others:
                shareToOthers();
                break;
            case R.id.twitter:
                shareToTwitter();
                break;
            case R.id.instagram:
                shareToInstagram();
                break;
            case R.id.messenger:
                shareToMessenger();
                break;

        }

    }


    private void shareToFacebook() {
        // When the package is installed, setPackage sends the intent straight to it with no
        // chooser. Otherwise a dialog offers its store listing.
        if (AppInstallChecker.isInstalled(
                this, "com.facebook.katana")) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);


            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared for this app, and the file must lie under that provider's configured paths.
            // Otherwise getUriForFile throws IllegalArgumentException.
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,

                    getApplicationContext().getPackageName() + ".provider"
                    , new File(imagePath)));

            sendIntent.setType("image/png");

            sendIntent.setPackage("com.facebook.katana");
            startActivity(sendIntent);
        }


        else {

            AlertDialog.Builder builder = new AlertDialog.Builder(FunnyFaceShareActivity.this);

            builder.setMessage("Please Install the Facebook Application to use this option.")
                    .setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.facebook.katana"));
                            startActivity(goToMarket);
                            dialog.cancel();


                        }
                    }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

        }

    }

    /**
     * WhatsApp share
     */
    private void shareToWhatsapp() {
        // This target is gated on network state, not on an install check.
        if (isNetworkAvailable(this)) {
            Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
            whatsAppIntent.setType("text/plain");
            whatsAppIntent.setPackage("com.whatsapp");
            whatsAppIntent.setType("image/*");
            whatsAppIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            whatsAppIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,


                    getApplicationContext().getPackageName() + ".provider", new File(imagePath)));


            // setPackage is already set, so the chooser only lists activities of that one package.
            startActivity(Intent.createChooser(whatsAppIntent, "Share with Whatsapp"));
        } else {
            Toast.makeText(this, "Please connect to Internet for further Action....", Toast.LENGTH_LONG).show();
        }
    }

    public void shareToInstagram() {

        // Uses the local scan in isAppInstalled rather than AppInstallChecker.
        if (isAppInstalled("com.instagram.android")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Awesome Image created using Tweets For Instagram");
            intent.putExtra(Intent.EXTRA_TEXT, "Awesome Image created using Tweets For Instagram");

            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,


                    getApplicationContext().getPackageName() + ".provider", new File(imagePath)));


            // Names an exact activity, so the system skips normal resolution. startActivity throws
            // ActivityNotFoundException if that class is absent from the installed app.
            intent.setComponent(new ComponentName("com.instagram.android",
                    "com.instagram.android.activity.MainTabActivity"));
            startActivity(intent);

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(FunnyFaceShareActivity.this);

            builder.setMessage("Please Install the Instagram Application to use this option.")
                    .setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.instagram.android"));
                            startActivity(goToMarket);
                            dialog.cancel();


                        }
                    }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

        }

    }


    public void shareToOthers() {

        String linkToView;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,


                getApplicationContext().getPackageName() + ".provider", new File(imagePath)));

        // Appends the store link for this app. For package garnorix.funnyface the text ends with
        // "details?id=garnorix.funnyface". The label comes from the manifest's labelRes.
        linkToView = "\n\n Share via" + getString(getApplicationInfo().labelRes) +
                "  \n : https://play.google.com/store/apps/details?id=" + getPackageName();

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Awesome Image created using " + getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, linkToView);
        startActivity(Intent.createChooser(shareIntent, "Choose"));

    }

    public void shareToTwitter() {
        // Like shareToFacebook but with no install prompt. When the package is missing, only a
        // toast is shown.
        if (AppInstallChecker.isInstalled(this, "com.twitter.android")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,


                    getApplicationContext().getPackageName() + ".provider", new File(imagePath)));


            intent.setPackage("com.twitter.android");

            startActivity(intent);
        } else {
            Toast.makeText(this, "Please connect to Internet for further Action....", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Facebook messenger share
     */
    private void shareToMessenger() {
        // Sends text and a PNG-typed stream straight to the package, with no chooser.
        if (AppInstallChecker.isInstalled(this, "com.facebook.orca")) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", new File(imagePath)));
            sendIntent.setType("image/png");
            sendIntent.setPackage("com.facebook.orca");
            startActivity(sendIntent);
        } else {
            Toast.makeText(this, "Please connect to Internet for further Action....", Toast.LENGTH_LONG).show();
        }
    }

    private void loadNativeAd() {
        nativeImageView = (ImageView) findViewById(R.id.imageViewnative1);
        imageLoader = ImageLoader.getInstance();
        // The icon drawable is shown while loading and for an empty URL. Images are cached in
        // memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon).showImageForEmptyUri(R.drawable.icon)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Asks for one native ad. The image size value is passed through as given.
        NativeAdPreferences nativePrefs = new NativeAdPreferences()
                .setAdsNumber(1)
                .setPrimaryImageSize(4);


        startAppNativeAd.loadAd(nativePrefs, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

                nativeAds = startAppNativeAd.getNativeAds();

                // only the first ad is shown
                for (NativeAdDetails nativead : nativeAds) {
                    nativead.sendImpression(FunnyFaceShareActivity.this);
                    storeUrl = "https://play.google.com/store/apps/details?id=" + nativead.getPackacgeName();

                    imageLoader.displayImage(nativead.getImageUrl(), nativeImageView, displayOptions);

                   break;
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });

        // The listener is set at once, before any ad arrives. openNativeAdLink's null check covers
        // taps made before then.
        nativeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openNativeAdLink();
            }
        });
    }


    private void loadBannerAd() {
        bannerView = (MoPubView) findViewById(R.id.moPub_customAdOfBannerSizeContainer);
        // The ad unit id is read from a string resource before the load starts.
        bannerView.setAdUnitId(getResources().getString(R.string.mopub_Bannersize_CustomAd_id));
        bannerView.loadAd();
    }

    private void openNativeAdLink() {

        // nothing to open until an ad has been received
        if (nativeAds == null || storeUrl == null) {
            return;
        }

        // Reports a click on every entry in the list, then opens the store URL taken from the
        // first ad.
        for (NativeAdDetails nativead : nativeAds) {
            nativead.sendClick(FunnyFaceShareActivity.this);


        }

        // If no installed app handles the URL, a short toast replaces the crash that startActivity
        // would otherwise cause.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeUrl)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can open this link", Toast.LENGTH_SHORT).show();
        }


    }

    private void loadNativeExpressAd() {
        // This local hides the adView field. It is the same view that onDestroy looks up by this
        // id and destroys.
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.native_ad_admob);
        adView.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Passes straight through to the superclass, as does onConfigurationChanged below.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void readIntentMessage() {
        Intent intent = getIntent();

        // The "message" extra carries the image's file path, and is null if the caller did not set
        // it.
        imagePath = intent.getStringExtra("message");

    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. Any exception, such as a SecurityException without network state permission, ends
     * in false.
     */
    private boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)

                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    private boolean isAppInstalled(String packageName) {
        PackageManager manager = getPackageManager();
        // Scans the whole list of installed applications with flags 0. The loop stops at the first
        // exact package name match, and false means none matched.
        List<ApplicationInfo> infoList = manager.getInstalledApplications(0);
        boolean isInstalled = false;
        for (ApplicationInfo info : infoList) {
            if (info.packageName.equals(packageName)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }
}
