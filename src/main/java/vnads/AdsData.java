package vnads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

// What the cross-promotion ad task finds and what its dialog shows
public class AdsData {
	public Context context;
	public List<String> installedPackages;
	public String xmlContent;
	public List<String> adList;
	public AdsXmlFetcher xmlFetcher;
	public List<String> parsedList;
	public String installText;
	public String skipText;
	public int adType;
	public List<String> links;
	public String popupLink;
	public String popupImage;
	public String bannerImage;
	public String dialogTitle;
	public String bannerText;
	public String bannerLink;
	public String webLink;
	public int screenWidth;
	public int screenHeight;
	public LinearLayout rootLayout;
	public LinearLayout imageLayout;
	public LinearLayout buttonLayout;
	public Bitmap bitmap;

	public AdsData(Context context) {
		this.context = context;
	}

	// the scheme that the package address is built on
	public static String getBaseUrl() {
		return "http://";
	}

	// downloads and decodes the image at url; null when it can't be had
	public static Bitmap loadBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			Log.d("AdsData", "loadBitmap " + url + " : " + ex.getMessage());
			return null;
		}
	}
}
