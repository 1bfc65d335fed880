/*
 * Runs a Cocos2d-x game activity that loads a native library, overlays an AdMob banner and hands
 * lifecycle and back-key events to a Chartboost object, alongside a cross-promotion flow.
 * MapAsync.doInBackground calls initContentAd to build the shared AdsData in utils and check the
 * signing certificate. It then lists user-installed packages, fetches and SAX-parses an ad list,
 * picks an ad whose package is not installed, and parses that ad's XML into utils.adType.
 * checkType copies the parsed links into the fields that showDl reads to build an image dialog, a
 * text dialog with icon, or a browser intent. Static helpers reach the activity through mContext,
 * which onCreate sets, so they need onCreate to have run first.
 */
package com.garrobex.and;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import vnads.ActionClickListener;
import vnads.AdListParser;
import vnads.AdsData;
import vnads.AdsInitTask;
import vnads.AdsLoaderThread;
import vnads.AdsXmlFetcher;
import vnads.Base64Decoder;
import vnads.DialogCancelListener;
import vnads.DialogCloseListener;
import vnads.ImageClickListener;
import vnads.InstallClickListener;

public class TestCCandroid extends Cocos2dxActivity{
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and runnables posted to it run on the UI thread.
     */
    public Handler mHandler = new Handler();
    /**
     * Shared ad state: initContentAd replaces it with a new AdsData on each MapAsync run, and
     * checkType and showDl read it through mContext.
     */
    public AdsData utils;
    public Chartboost cb;
    static{
        System.loadLibrary("game");
    }

    /**
     * Bit flags meant to be OR-ed together; CLIENT_ALL is 0x1 | 0x2 | 0x4 = 0x7.
     */
    public static final int CLIENT_APPSTATE = 0x4;
    public static final int CLIENT_GAMES = 0x1;
    public static final int CLIENT_PLUS = 0x2;
    public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE;
    protected int mRequestedClients = CLIENT_GAMES;
    private String mAdditionalScopes[];
    /**
     * Assigned in onCreate; static helpers that dereference it throw NullPointerException before
     * then, and getAppContext returns null.
     */
    public static TestCCandroid mContext;
    public int mBestScore = 0;
    public boolean mNeedShowLeaderboard = false;

    private static final String TAG = "TestCCandroid";

    /**
     * Shares a text/plain store link, sending it straight to the first resolved activity whose
     * class name contains "facebook" and otherwise opening a system chooser.
     */
    public static void rating() {
        Intent sharingIntent = null;
        try{
            sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // This flag only survives on the chooser path, because setFlags on the Facebook path
            // replaces every flag set so far.
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET); 
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "new game");
            sharingIntent.putExtra(Intent.EXTRA_TITLE, "new game");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.adsble.adsble.adsne.vn.adse");


            PackageManager pm = mContext.getPackageManager();
            // Flag 0 lists every activity that can handle the send intent; an empty list skips the
            // loop and falls through to the chooser.
            List<ResolveInfo> appsList = pm.queryIntentActivities(sharingIntent, 0);

            for (ResolveInfo ri: appsList) {
                // share straight to the first Facebook activity found
                if(ri.activityInfo.name.contains("facebook")) {
                    ActivityInfo activity = ri.activityInfo;
                    ComponentName component = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    sharingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // setFlags overwrites rather than adds; NEW_TASK is set here because the
                    // activity is started directly by component rather than through the chooser.
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    sharingIntent.setComponent(component);
                    mContext.startActivity(sharingIntent);
                    return;
                }
            }
            mContext.startActivity(Intent.createChooser(sharingIntent, "Chia sẻ ứng dụng !!!"));

        }catch(Exception e){
        	 // Any failure above, including a failed direct start, retries with a chooser built
        	 // from whatever intent was constructed.
        	 mContext.startActivity(Intent.createChooser(sharingIntent, "Chia sẻ ứng dụng !!!"));
        }

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is assigned before the ad setup calls so that code reaching the activity
		// through the static field sees this instance.
		mContext = this;
        setupAds();
        DDHelper.chartBoostInit();
        // onCreate runs on the UI thread, so runOnUiThread inside processAds executes AdsInitTask
        // at once instead of queueing it.
        processAds();
        initAdmob();
	}
	private void setupAds() {


	}
    @Override
    protected void onStart()
    {
        super.onStart();
    	// Chartboost receives start and stop only after the superclass has handled them.
    	cb.onStart(this);
    }
    

    @Override
    protected void onStop()
    {
        super.onStop();
        cb.onStop(this);
    }
    

    @Override
    protected void onPause()
    {
        super.onPause();
    }
    

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

	public static void showIntegration() {

		
	}
	public static Context getAppContext() {
		return mContext;
	}
	public static void share(){
	}

	public static void showBannerAdsAtTop() {
	}
	public static void showBannerAdsAtBottom() {
		mContext.mHandler.postDelayed(new Runnable() {
		    @Override
		    public void run() {

		    }
		}, 3000);


	}
	public static void showMoreAppList() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}
	public static void viewLeaderboard() {

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public static void submitScore(int pScore) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}
	public static String pkg() {
		return mContext.getPackageName();
	}

    @Override
	public void onBackPressed() {
        // Chartboost gets the back key first; the default back handling runs only when
        // cb.onBackPressed() returns false.
        if (!cb.onBackPressed())
        {


            super.onBackPressed();

        }
	}


	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
	}

	
	public void onSignInFailed() {

	}

	
	public void onSignInSucceeded() {

	}

	/**
	 * Maps utils.links positions onto the fields showDl reads, chosen by adType: 1 uses links 0
	 * and 1 for popupLink and popupImage; 2 uses 2, 3, 4 and 0 for bannerImage, dialogTitle,
	 * bannerText and bannerLink; 3 uses 0 for webLink. Any other type, and a null links list,
	 * leaves the fields unchanged. A list shorter than the indices read throws
	 * IndexOutOfBoundsException, which doInBackground's outer catch turns into status "false".
	 */
	public void checkType(){
		if ( mContext.utils.adType == 1) {
			if (mContext.utils.links != null )
			{
				mContext.utils.popupLink = mContext.utils.links.get(0).toString();
				mContext.utils.popupImage = mContext.utils.links.get(1).toString();
			}
			// Logs for type 1 even when links is null, showing whatever values the fields already
			// held.
			Log.d("VALUE", "LINK : " + mContext.utils.popupLink + " IMG : " + mContext.utils.popupImage);

		}
		else
			if (mContext.utils.adType == 2) {
				if (mContext.utils.links != null )
				{

					mContext.utils.bannerImage = mContext.utils.links.get(2).toString();
					mContext.utils.dialogTitle = mContext.utils.links.get(3).toString();
					mContext.utils.bannerText = mContext.utils.links.get(4).toString();
					mContext.utils.bannerLink= mContext.utils.links.get(0).toString();
				}
			}
			else
				if (mContext.utils.adType == 3) {
					if (mContext.utils.links != null )
					{mContext.utils.webLink = mContext.utils.links.get(0).toString();
					}
				}
	}

	public void initAdmob() {
		// The banner goes into a full-screen LinearLayout whose gravity pins its child to the
		// bottom-left corner.
		AdView ad = new AdView(this);
		ad.setAdSize(AdSize.BANNER);
		ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		layout.addView(ad);
		ad.loadAd(new AdRequest.Builder().build());
		// Start and end alpha are both 0.6, duration is 0 and fillAfter is true, so the banner is
		// drawn at 60 % opacity permanently rather than fading.
		AlphaAnimation anim = new AlphaAnimation(0.6f, 0.6f);
		anim.setDuration(0);
		anim.setFillAfter(true);
		ad.startAnimation(anim);

		// addContentView layers the full-screen layout on top of the game view instead of
		// replacing it.
		addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

	}

	/**
	 * Called from MapAsync.doInBackground; it records the screen size in a new AdsData and then
	 * runs the certificate check.
	 */
	public void initContentAd() {
		try {
			// Screen resolution
			DisplayMetrics dm = new DisplayMetrics();
			// Pixel size of the default display, later used to scale the type-1 popup image.
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			getResources().getConfiguration();
			mContext.utils = new AdsData(mContext);
			mContext.utils.screenWidth = dm.widthPixels;
			mContext.utils.screenHeight = dm.heightPixels;
			// initialize resources
			initResouces();

		}
		catch (Exception ex) {
			// Any exception from setup or from initResouces is only logged under this tag, leaving
			// utils possibly unset or half-filled.
			Log.d("ERR checkShow", "Timeout !!!!!");
		}

	}

	/**
	 * Reads the package's signing certificates and compares the first one's hex string
	 * (toCharsString) with the embedded constant.
	 */
	public void initResouces() {
		// stops the app unless its first signing certificate is the expected one
		Signature[] sigs = null;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
		 sigs = info.signatures;
		} catch (PackageManager.NameNotFoundException e) { }
		int size = sigs.length;
		while (new String(sigs[0].toCharsString())
				.equals("308202fb308201e3a00302010202043aa75239300d06092a864886f70d01010b0500302d312b3029060355040313224d696e68204f553d43454f204f3d43454f204c3d48756520533d48756520433d38343020170d3134313131333036343834365a180f32303739313032383036343834365a302d312b3029060355040313224d696e68204f553d43454f204f3d43454f204c3d48756520533d48756520433d383430820122300d06092a864886f70d01010105000382010f003082010a02820101009f340a06e739d0c944700eb1e3a3de215b2ea78c456a496e50b9ac987fdd84465b7a2359571435492bc220f0e7fd3a5fe18bbb25aefee63d5aa7588a509931506c36892e73c93803840ce9aeaebfc4773a7a9b8a8da9984bc6313415a49f0fbcd73878f7ca8584b89991c743b9d81fd9e1ab3a928a64d791b76f341b5aacdab9cfdc6d5f5f9d441ddda79b1bf6d968307f7c78c5c50f2e3c17b4298ae72606915f4796c52bf63442fc0e48f94c3d29d87c5ae08448977c87000a17e3c5f92e4639df03dc593e94b5e17b3f1aa1ca4ee0b764028ae793aab0102668bd3123691803fb14325ac68ef9edf4c97452664e975dcccda16dc77b75aac52b0139ef4da30203010001a321301f301d0603551d0e041604149555fea52a32091dba074cd0d002615e10e68791300d06092a864886f70d01010b0500038201010071b1add2b7e79841221c319db45671421f668a9927eb1bfa02219d9b0c3ba641b43105c3febffe651dc677899842d88492c2d85b1d8bc71fd28472baab69b2c7a7def3e53648c66452475801ea87f70c381ac937dda686f583686ac587ed180d7b224028d06a5c3c71875c272c52ece7756d59d3949825970f248014462a2a90f49e1c95c352795ef57707479f3021834c528184d1d3548d7f05688a5629bd1d75c27b2df189e8dcabc6995a79341a00c0f718d079b61a2d712ffb2f213a3bb2de298ebbd724994a43cd55dbf4b1bf70e831f9ef1920a7610cf48acba0d0385063592d04f0c8b5aa4f84cb54c8999bf173d76820b1d85838732a40569031e25f")) {
			// The method returns normally only when the first certificate matches and the package
			// has exactly one certificate.
			if (1 >= size) {
				return;
			}
		}
		// A non-matching first certificate reaches this line, which ends the whole app process.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	public void processAds(){
		// AdsInitTask receives this activity; runOnUiThread guarantees it runs on the UI thread
		// whichever thread calls processAds.
		runOnUiThread(new AdsInitTask(this));
	}

	/**
	 * Builds the promotion UI from utils: adType 1 shows an image dialog with install and skip
	 * buttons, 2 a titled text dialog with a left icon, 3 opens webLink in a browser; other values
	 * show nothing.
	 */
	public void showDl() {
		if (mContext.utils.adType == 1) {
			//Show with image

			Dialog dialog = null;
			ImageView imgView = null;

			dialog = new Dialog(mContext.utils.context);
			imgView = new ImageView(mContext.utils.context);


			mContext.utils.rootLayout = new LinearLayout(mContext.utils.context);


			mContext.utils.imageLayout = new LinearLayout(mContext.utils.context);
			mContext.utils.imageLayout.setOrientation(LinearLayout.HORIZONTAL);


			mContext.utils.buttonLayout = new LinearLayout(mContext.utils.context);
			mContext.utils.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			mContext.utils.buttonLayout.setGravity(Gravity.CENTER);

			mContext.utils.buttonLayout.setBackgroundColor(Color.BLACK);
			mContext.utils.imageLayout.setBackgroundColor(Color.BLACK);
			mContext.utils.rootLayout.setBackgroundColor(Color.BLACK);


			mContext.utils.rootLayout.setOrientation(LinearLayout.VERTICAL);


			Button btnBuy = new Button(mContext.utils.context);
			btnBuy.setText(mContext.utils.installText);
			btnBuy.setOnClickListener(new InstallClickListener(mContext.utils, dialog));

			Button btnCan = new Button(mContext.utils.context);
			btnCan.setText(mContext.utils.skipText);
			btnCan.setOnClickListener(new DialogCancelListener(dialog));

			mContext.utils.buttonLayout.addView(btnBuy);
			mContext.utils.buttonLayout.addView(btnCan);

			// The previous ad bitmap is recycled before a new one is loaded, so each showDl call
			// holds at most one ad bitmap in utils.
			if (mContext.utils.bitmap != null) {
				mContext.utils.bitmap.recycle();
				mContext.utils.bitmap = null;
			}
			System.gc();
			mContext.utils.bitmap =  AdsData.loadBitmap(mContext.utils.popupImage);
			// Scales the image to full screen width and three-eighths of the height; on a
			// 1080x1920 screen that is 1080x(3*1920/8) = 1080x720.
			Bitmap scaled = Bitmap.createScaledBitmap(mContext.utils.bitmap,
					mContext.utils.screenWidth,
					3 * mContext.utils.screenHeight / 8,
					true);

			imgView.setImageBitmap(scaled);

			mContext.utils.imageLayout.addView(imgView);


			imgView.setOnClickListener(new ImageClickListener(mContext.utils, dialog));


			// Backgrounds first set to black are switched to transparent here, so only rootLayout
			// stays black.
			mContext.utils.buttonLayout.setBackgroundColor(Color.TRANSPARENT);
			mContext.utils.imageLayout.setBackgroundColor(Color.TRANSPARENT);
			mContext.utils.rootLayout.addView(mContext.utils.imageLayout);

			mContext.utils.rootLayout.addView(mContext.utils.buttonLayout);


			// Window features must be requested before setContentView, otherwise Android throws;
			// the same order is kept in the type-2 branch.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// Not cancelable, so the back key does not close the dialog and only the button
			// listeners act on it.
			dialog.setCancelable(false);
			dialog.setContentView(mContext.utils.rootLayout);

			dialog.getWindow().setGravity(Gravity.CENTER);

			dialog.show();

		}
		else if ( mContext.utils.adType == 2) {
			// Use text and icon

			Dialog dialog = null;


			dialog = new Dialog(mContext.utils.context);

			mContext.utils.rootLayout = new LinearLayout(mContext.utils.context);


			mContext.utils.imageLayout = new LinearLayout(mContext.utils.context);
			mContext.utils.imageLayout.setOrientation(LinearLayout.HORIZONTAL);


			mContext.utils.buttonLayout = new LinearLayout(mContext.utils.context);
			mContext.utils.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			mContext.utils.buttonLayout.setGravity(Gravity.CENTER);

			mContext.utils.buttonLayout.setBackgroundColor(Color.BLACK);
			mContext.utils.imageLayout.setBackgroundColor(Color.BLACK);
			mContext.utils.rootLayout.setBackgroundColor(Color.BLACK);


			mContext.utils.rootLayout.setOrientation(LinearLayout.VERTICAL);


			Button btnBuy = new Button(mContext.utils.context);
			btnBuy.setText(mContext.utils.installText);
			btnBuy.setOnClickListener(new ActionClickListener(mContext.utils, dialog));

			Button btnCan = new Button(mContext.utils.context);
			btnCan.setText(mContext.utils.skipText);
			btnCan.setOnClickListener(new DialogCloseListener(dialog));


			if (mContext.utils.bitmap != null) {
				mContext.utils.bitmap.recycle();
				mContext.utils.bitmap = null;
			}
			System.gc();

			mContext.utils.bitmap=AdsData.loadBitmap(mContext.utils.bannerImage);
			// Wraps the freshly loaded banner bitmap so it can serve as the dialog's left-icon
			// drawable.
			BitmapDrawable drawable = new BitmapDrawable(mContext.utils.context.getResources(), mContext.utils.bitmap);
			TextView txtBody = new TextView(mContext.utils.context);
			txtBody.setTextColor(Color.WHITE);
			txtBody.setText(mContext.utils.bannerText);

			mContext.utils.imageLayout.setBackgroundColor(Color.TRANSPARENT);
			mContext.utils.buttonLayout.setBackgroundColor(Color.TRANSPARENT);
			mContext.utils.imageLayout.addView(txtBody);
			mContext.utils.buttonLayout.addView(btnBuy);
			mContext.utils.buttonLayout.addView(btnCan);
			mContext.utils.rootLayout.addView(mContext.utils.imageLayout);
			mContext.utils.rootLayout.addView(mContext.utils.buttonLayout);

			dialog.setTitle(mContext.utils.dialogTitle);


			dialog.requestWindowFeature (Window.FEATURE_LEFT_ICON);

			dialog.setContentView(mContext.utils.rootLayout);
			dialog.setCancelable(false);

			dialog.getWindow().setGravity(Gravity.CENTER);

			dialog.show();
			// The left icon is applied after show(), using the feature requested before
			// setContentView.
			dialog.setFeatureDrawable (Window.FEATURE_LEFT_ICON, drawable);

		} else if (mContext.utils.adType == 3) {

			String url = mContext.utils.webLink;
			// handle open browser with url
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// Started from utils.context, the context AdsData was built with.
			mContext.utils.context.startActivity(intent);
		}
	}

    /**
     * Background job that runs the whole ad selection; it is static and keeps its activity in a
     * field, which getActivity exposes to other classes.
     */
    public static class MapAsync extends AsyncTask<String, String, String>
    {

        /**
         * Set to "true" when an ad was chosen and to "false" when the outer try fails.
         */
        private String status = "";
        private TestCCandroid activity;

        public MapAsync(TestCCandroid activity)
        {
            this.activity = activity;
        }

        // Gives other classes access to the activity of a task
        public static TestCCandroid getActivity(MapAsync task)
        {
            return task.activity;
        }

        @Override
        protected void onPreExecute()
        {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {

            status.equalsIgnoreCase("true");

        }

        @Override
        protected void onProgressUpdate(String... values)
        {

        }

        @Override
        protected String doInBackground(String... params)
        {
            // Runs on the background thread; it rebuilds activity.utils, so the local utils below
            // refers to the new object.
            activity.initContentAd();
            // sau khi da lay duoc ketqua
            String adXml = "";
            try
            {
                AdsData utils = activity.utils;
                try
                {
                    List<String> packageNames = new ArrayList<String>();
                    final PackageManager pm = utils.context.getPackageManager();
                    // get a list of installed apps.
                    List<PackageInfo> packages = pm.getInstalledPackages(0);

                    for (int i = 0; i < packages.size(); i++)
                    {
                        PackageInfo p = packages.get(i);
                        // Keeps only apps without the FLAG_SYSTEM bit, i.e. user-installed
                        // packages.
                        if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                        {
                            // Add app não-system
                            packageNames.add(p.packageName);
                            Log.e("App name " + Integer.toString(i), p.packageName);
                        }
                    }
                    utils.installedPackages = packageNames;
                    try
                    {
                        AdListParser adListParser = new AdListParser();
                        // The list XML is downloaded only when this AdsData has no cached copy;
                        // its address is a Base64-encoded base plus the fixed suffix "id/6/".
                        if (null == utils.xmlContent)
                        {
                            String listBaseUrl = Base64Decoder.decode("aHR0cDovL3ZuYWRzLnZuc3RhcnQuY29tL3F1YW5nY2FvL2dyb3VweG1sLw==");
                            String listUrl = listBaseUrl + "id/6/";
                            utils.xmlContent = adListParser.fetchXml(listUrl);
                        }

                        // The XML is encoded to UTF-8 bytes so the SAX parser reads it as a byte
                        // stream; parsing fills adListParser.entries, which becomes adList.
                        InputSource inputSource = new InputSource(new ByteArrayInputStream(utils.xmlContent.getBytes("UTF-8")));

                        Log.d("Link ad", "" + utils.xmlContent);

                        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                        SAXParser saxParser = saxParserFactory.newSAXParser();
                        XMLReader xmlReader = saxParser.getXMLReader();
                        xmlReader.setContentHandler(adListParser);
                        xmlReader.parse(inputSource);
                        utils.adList = adListParser.entries;
                    }
                    catch (Exception ex)
                    {
                        Log.d("Get all package", "Err : " + ex.getMessage());
                    }

                    // pick the first listed ad whose package is not installed
                    String ad = "";

                    int flag = 0;
                    // Picks the first ad-list entry that matches no installed package name. flag
                    // is 1 only when the inner scan compared without a match. Example: adList [a,
                    // b], installed [a, x]: i=0 matches a, flag 0; i=1 compares b with a and x,
                    // flag 1, so the loop stops with ad = b.
                    for (int i = 0; i < utils.adList.size(); i++)
                    {
                        flag = 0;
                        ad = utils.adList.get(i).toString();
                        for (int j = 0; j < utils.installedPackages.size(); j++)
                        {
                            if (ad.equals(utils.installedPackages.get(j).toString()))
                            {
                                // Pushing j past the end stops the inner scan at the first match.
                                j = utils.installedPackages.size() + 10;
                                flag = 0;

                            }
                            else
                            {
                                flag = 1;
                            }
                        }
                        if (flag == 1)
                        {
                            // Pushing i past the end keeps ad at the chosen entry.
                            i = utils.adList.size() + 10;
                        }
                    }

                    String baseUrl = AdsData.getBaseUrl();
                    String packagePath = Base64Decoder.decode("dm5hZHMudm5zdGFydC5jb20vcXVhbmdjYW8vcGFja2FnZS8=");
                    // The per-ad URL is AdsData.getBaseUrl(), a Base64-encoded path and the
                    // package name, ending in "/".
                    String adUrl = baseUrl + packagePath + ad + "/";
                    Log.d("KET QUA", "URL " + adUrl);

                    utils.xmlFetcher = new AdsXmlFetcher();
                    try
                    {
                        if (ad != null && ad != "")
                        {
                            // A download failure is only logged and leaves adXml as "", which is
                            // then parsed below.
                            adXml = utils.xmlFetcher.download(adUrl);
                            Log.d("ELSE", "str : " + ad);
                        }
                        else
                        {
                            adXml = "";
                            Log.d("IFF", "str : " + adXml);
                        }
                    }
                    catch (Exception ex)
                    {
                        Log.d("ERROR LINK", "Exception : " + ex.getMessage());
                    }
                    InputSource adInputSource = new InputSource(new ByteArrayInputStream(adXml.getBytes("UTF-8")));

                    SAXParserFactory adSaxParserFactory = SAXParserFactory.newInstance();
                    SAXParser adSaxParser = adSaxParserFactory.newSAXParser();
                    XMLReader adXmlReader = adSaxParser.getXMLReader();
                    // The same AdsXmlFetcher that downloaded the XML also parses it, filling its
                    // values list and its links.
                    adXmlReader.setContentHandler(utils.xmlFetcher);
                    adXmlReader.parse(adInputSource);

                    utils.parsedList = utils.xmlFetcher.values;

                    // parsedList positions: 0 type, 1 show mode, 2 advertised package, 3 install
                    // label, 4 skip label. A non-numeric value throws NumberFormatException,
                    // caught and logged below.
                    int type = Integer.parseInt(utils.parsedList.get(0).toString());
                    int show = Integer.parseInt(utils.parsedList.get(1).toString());

                    utils.installText = utils.parsedList.get(3).toString();
                    utils.skipText = utils.parsedList.get(4).toString();

                    // Empty labels are replaced with Vietnamese default button texts.
                    if (utils.installText.equals(""))
                        utils.installText = "Tải ngay";
                    if (utils.skipText.equals(""))
                        utils.skipText = "Bỏ qua";

                    // Only type 1 sets adType; show 1 to 4 become adType 1 to 4 unless the
                    // advertised package is installed, which gives 0. With no installed packages
                    // the loops never run and adType is left unchanged.
                    if (type == 1)
                    {
                        if (show == 1)
                        {
                            // For show 1, a match sets 0 and breaks; every pass without a match
                            // sets 1.
                            for (int i = 0; i < utils.installedPackages.size(); i++)
                            {
                                if (utils.parsedList.get(2).toString().equals(utils.installedPackages.get(i).toString()))
                                {
                                    utils.adType = 0;
                                    break;
                                }
                                else
                                {
                                    utils.adType = 1;
                                }
                                utils.adType = 1;
                            }
                        }
                        else if (show == 2)
                        {
                            // Example for show 2: package p, installed [q, p]: i=0 sets 2, i=1
                            // matches, sets 0 and stops, so the ad is suppressed.
                            for (int i = 0; i < utils.installedPackages.size(); i++)
                            {
                                if (utils.parsedList.get(2).toString().equals(utils.installedPackages.get(i).toString()))
                                {
                                    utils.adType = 0;
                                    i = utils.installedPackages.size() + 10;
                                }
                                else
                                {
                                    utils.adType = 2;
                                }
                            }
                        }
                        else if (show == 3)
                        {
                            for (int i = 0; i < utils.installedPackages.size(); i++)
                            {
                                if (utils.parsedList.get(2).toString().equals(utils.installedPackages.get(i).toString()))
                                {
                                    utils.adType = 0;
                                    i = utils.installedPackages.size() + 10;
                                }
                                else
                                {
                                    utils.adType = 3;
                                }
                            }

                        }
                        else if (show == 4)
                        {
                            for (int i = 0; i < utils.installedPackages.size(); i++)
                            {
                                if (utils.parsedList.get(2).toString().equals(utils.installedPackages.get(i).toString()))
                                {
                                    utils.adType = 0;
                                    i = utils.installedPackages.size() + 10;
                                }
                                else
                                {
                                    utils.adType = 4;
                                }
                            }
                        }
                    }

                }
                catch (Exception ex)
                {
                    Log.d("CO LOI", "KHONG LOAD DUOC DU LIEU " + ex.getMessage());
                }

                // Only a non-zero adType links the parsed links, maps them through checkType and
                // starts AdsLoaderThread with this task.
                if (activity.utils.adType != 0)
                {
                    activity.utils.links = activity.utils.xmlFetcher.links;

                    status = "true";

                    activity.checkType();
                    AdsLoaderThread th = new AdsLoaderThread(this);
                    th.start();
                }
            }
            catch (Exception ex)
            {
                Log.d("Loi", "Khong hien thi duoc dialog 2 " + ex.getMessage());
                status = "false";
            }
            // The result is always null; the outcome is carried by status and by the fields of
            // activity.utils.
            return null;
        }

    }

}
