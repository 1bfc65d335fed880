/*
 * Robolectric tests that launch the app against a local HTTP server and check its startup, back
 * handling, ad pipeline, ad dialogs, rating share and ads id lookup. setUp serves an ad list, one
 * ad's XML and a 40x20 PNG on a free port, then launches the activity and keeps its AdsData. The
 * show helper fills AdsData, then calls checkType and showDl, so each dialog test relies on
 * checkType turning links into the fields that showDl builds its views from.
 */
package com.garrobex.and;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import vnads.AdListParser;
import vnads.AdsData;
import vnads.AdsLoaderThread;
import vnads.AdsXmlFetcher;

@RunWith(RobolectricTestRunner.class)
public class TestCCandroidTest {
    private HttpServer server;
    private String base;
    private ActivityController<TestCCandroid> app;
    private TestCCandroid activity;
    /**
     * The AdsData held by the launched activity; tests set its fields before calling the
     * activity's methods and then read the results back from it.
     */
    private AdsData utils;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound,
        // so the served links point back at this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The list names this app's own package and one other; the pipeline test expects both, in
        // this order.
        serve("/list", "<ads><ad>com.garrobex.and</ad><ad>com.example.one</ad></ads>".getBytes(UTF_8));
        // One ad with five values, the last one empty, and two links: the ad page and its image,
        // both on this server.
        serve("/one", ("<ad><value>1</value><value>1</value><value>com.example.one</value><value>Install</value>"
                + "<value></value><link>" + base + "/one</link><link>" + base + "/one.png</link></ad>").getBytes(UTF_8));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40x20 RGB image; the type-two test checks the width of 40 against it.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        serve("/one.png", png.toByteArray());
        server.start();
        // launch returns only once the ad task queued at startup has finished and the main looper
        // is idle, so its results are already in utils.
        app = AppStart.launch();
        activity = app.get();
        utils = activity.utils;
    }

    @After
    public void tearDown() {
        // A delay of zero stops the server at once, freeing its port for the next test.
        server.stop(0);
    }

    private void serve(String path, byte[] body) {
        // Every request to the path gets status 200 and the whole body, with its length declared
        // before the body is written.
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private static void parse(String xml, DefaultHandler handler) throws Exception {
        // A plain SAX reader drives the handler's startElement, characters and endElement
        // callbacks over the string.
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
    }

    /** Takes the ad's links as the ad task does, and shows its dialog. */
    private Dialog show(int adType, String... links) {
        utils.adType = adType;
        utils.links = Arrays.asList(links);
        utils.installText = "Install";
        utils.skipText = "Skip";
        // checkType must run before showDl, because it turns the links into the fields the dialog
        // reads.
        activity.checkType();
        activity.showDl();
        return ShadowDialog.getLatestDialog();
    }

    private Button button(int index) {
        // Buttons are read by position in the layout showDl filled: the tests expect install or
        // action at index 0 and skip or close at index 1.
        return (Button) utils.buttonLayout.getChildAt(index);
    }

    private void assertOpened(String url) {
        // Each call takes the next started intent off the queue, so consecutive checks see
        // consecutive starts.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void startCreatesTheLauncherActivityWithItsSessionBannerAndAdTask() {
        // The launch intent carries the launcher category, and startup registers the activity as
        // the app context, reports the package name and creates the ad session.
        assertTrue(activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertSame(activity, TestCCandroid.getAppContext());
        assertEquals("com.garrobex.and", TestCCandroid.pkg());
        assertNotNull(activity.cb);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner layout is the last child added to the content view.
        LinearLayout layout = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, layout.getGravity());
        AdView banner = (AdView) layout.getChildAt(0);
        Transformation alpha = new Transformation();
        // Sampling the animation at time 0 gives its starting alpha, which is expected to be 0.6.
        banner.getAnimation().getTransformation(0, alpha);
        assertEquals(0.6f, alpha.getAlpha(), 0.001f);

        // the ad task listed the installed packages, then stopped at the hidden ad list address
        assertTrue(utils.installedPackages.contains("com.garrobex.and"));
        // With adList still null and adType 0, no dialog was built at startup.
        assertNull(utils.adList);
        assertEquals(0, utils.adType);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backFinishesTheActivity() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Runs the rest of the lifecycle, so stop and destroy still work after the back press.
        app.pause().stop().destroy();
    }

    @Test
    public void adPipelineFetchesParsesAndShowsTheDialog() throws Exception {
        AdListParser adListParser = new AdListParser();
        // Each pipeline step is called directly against the local server rather than through the
        // launched task.
        utils.xmlContent = adListParser.fetchXml(base + "/list");
        parse(utils.xmlContent, adListParser);
        assertEquals(Arrays.asList("com.garrobex.and", "com.example.one"), adListParser.entries);

        utils.xmlFetcher = new AdsXmlFetcher();
        parse(utils.xmlFetcher.download(base + "/one"), utils.xmlFetcher);
        // an empty element keeps its place
        assertEquals(Arrays.asList("1", "1", "com.example.one", "Install", ""), utils.xmlFetcher.values);

        utils.adType = 1;
        // For type 1, checkType maps links[0] to popupLink and links[1] to popupImage.
        utils.links = utils.xmlFetcher.links;
        activity.checkType();
        assertEquals(base + "/one", utils.popupLink);
        assertEquals(base + "/one.png", utils.popupImage);

        // A fresh MapAsync only supplies the activity; the loader thread posts showDl to the main
        // looper, which runs that post when idle is called.
        Thread loader = new AdsLoaderThread(new TestCCandroid.MapAsync(activity));
        loader.start();
        loader.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void typeOneShowsTheImageAndItsInstallImageAndSkipButtons() {
        Dialog dialog = show(1, base + "/one", base + "/one.png");
        ImageView image = (ImageView) utils.imageLayout.getChildAt(0);
        Bitmap scaled = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The image is scaled to the full screen width and three-eighths of the height in integer
        // arithmetic; for example, a height of 800 gives 3*800/8 = 300.
        assertEquals(utils.screenWidth, scaled.getWidth());
        assertEquals(3 * utils.screenHeight / 8, scaled.getHeight());
        assertEquals("Install", button(0).getText().toString());
        assertEquals("Skip", button(1).getText().toString());
        button(0).performClick();
        assertOpened(base + "/one");
        assertFalse(dialog.isShowing());

        // A new dialog is shown for each click case, since every click dismisses the one before
        // it.
        dialog = show(1, base + "/one", base + "/one.png");
        image = (ImageView) utils.imageLayout.getChildAt(0);
        // Clicking the image opens the same page link as the install button.
        image.performClick();
        assertOpened(base + "/one");
        assertFalse(dialog.isShowing());

        dialog = show(1, base + "/one", base + "/one.png");
        button(1).performClick();
        // Skip only dismisses the dialog; no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typeTwoShowsTitleTextIconAndItsActionAndCloseButtons() {
        // For type two, the links are the page, an empty second slot, the icon image, the title
        // and the text.
        Dialog dialog = show(2, base + "/one", "", base + "/one.png", "Title", "Text");
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Text", ((TextView) utils.imageLayout.getChildAt(0)).getText().toString());
        // utils.bitmap holds the downloaded icon at its served width of 40.
        assertEquals(40, utils.bitmap.getWidth());
        button(0).performClick();
        assertOpened(base + "/one");
        assertFalse(dialog.isShowing());

        dialog = show(2, base + "/one", "", base + "/one.png", "Title", "Text");
        button(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typeThreeOpensTheWebLink() {
        // For type three, the only check is that the first link is opened.
        show(3, base + "/one");
        assertOpened(base + "/one");
    }

    @Test
    public void ratingSharesToFacebookOrElseThroughTheChooser() throws Exception {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Registers one text/plain send target, so the chooser has a candidate to offer.
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND);
        share.addDataType("text/plain");
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Share");
        packages.addActivityIfNotPresent(mail);
        packages.addIntentFilterForActivity(mail, share);
        // With no send target under com.facebook.katana, rating falls back to a chooser wrapping
        // the send intent.
        TestCCandroid.rating();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        packages.addActivityIfNotPresent(facebook);
        packages.addIntentFilterForActivity(facebook, share);
        // Once a send activity exists under that package, rating targets it directly, with a store
        // link for the app at the start of the text.
        TestCCandroid.rating();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(facebook, shared.getComponent());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void adsIdIsTheSavedOneOrTheDefault() {
        // With no saved adsKey the default id comes back, and an empty saved value is treated the
        // same as none.
        assertEquals("YOUR_ADMOB_PUBLISHER_ID", UmengAdsUtil.getAdsId(activity));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("adsKey", "pub-1").commit();
        assertEquals("pub-1", UmengAdsUtil.getAdsId(activity));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("adsKey", "").commit();
        assertEquals("YOUR_ADMOB_PUBLISHER_ID", UmengAdsUtil.getAdsId(activity));
    }
}
