package com.garrobex.and;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import vnads.AdListParser;
import vnads.AdsData;
import vnads.AdsLoaderThread;
import vnads.AdsXmlFetcher;
import vnads.Base64Decoder;

public class TestCCandroid$MapAsync extends AsyncTask<String, String, String>
{

    private String status = "";
    private TestCCandroid activity;

    public TestCCandroid$MapAsync(TestCCandroid activity)
    {
        this.activity = activity;
    }

    // Gives other classes access to the activity of a task
    public static TestCCandroid getActivity(TestCCandroid$MapAsync task)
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
        activity.initContentAd();
        // sau khi da lay duoc ketqua
        String str = "";
        try
        {
            AdsData utils = activity.utils;
            try
            {
                List<String> mis = new ArrayList<String>();
                final PackageManager pm = utils.context.getPackageManager();
                // get a list of installed apps.
                List<PackageInfo> packages = pm.getInstalledPackages(0);

                for (int i = 0; i < packages.size(); i++)
                {
                    PackageInfo p = packages.get(i);
                    if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                    {
                        // Add app não-system
                        String nameapp = p.packageName;
                        mis.add(nameapp);
                        Log.e("App name " + Integer.toString(i), p.packageName);
                    }
                }
                utils.installedPackages = mis;
                try
                {
                    AdListParser adListParser = new AdListParser();
                    if (null == utils.xmlContent)
                    {
                        String baseUrl_1 = Base64Decoder.decode("aHR0cDovL3ZuYWRzLnZuc3RhcnQuY29tL3F1YW5nY2FvL2dyb3VweG1sLw==");
                        String url_1 = baseUrl_1 + "id/6/";
                        utils.xmlContent = adListParser.fetchXml(url_1);
                    }

                    InputSource inputSource = new InputSource(new ByteArrayInputStream(utils.xmlContent.getBytes("UTF-8")));

                    Log.d("Link ad", "" + utils.xmlContent);

                    SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                    SAXParser saxParser1 = saxParserFactory.newSAXParser();
                    XMLReader xmlReader = saxParser1.getXMLReader();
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
                for (int i = 0; i < utils.adList.size(); i++)
                {
                    flag = 0;
                    ad = utils.adList.get(i).toString();
                    for (int j = 0; j < utils.installedPackages.size(); j++)
                    {
                        if (ad.equals(utils.installedPackages.get(j).toString()))
                        {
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
                        i = utils.adList.size() + 10;
                    }
                }

                String baseUrl = AdsData.getBaseUrl();
                String urlBase = "";

                urlBase = Base64Decoder.decode("dm5hZHMudm5zdGFydC5jb20vcXVhbmdjYW8vcGFja2FnZS8=");
                String str1 = baseUrl + urlBase + ad + "/";
                Log.d("KET QUA", "URL " + str1);

                utils.xmlFetcher = new AdsXmlFetcher();
                try
                {
                    if (ad != null && ad != "")
                    {
                        str = utils.xmlFetcher.download(str1.toString());
                        Log.d("ELSE", "str : " + ad);
                    }
                    else
                    {
                        str = "";
                        Log.d("IFF", "str : " + str);
                    }
                }
                catch (Exception ex)
                {
                    Log.d("ERROR LINK", "Exception : " + ex.getMessage());
                }
                InputSource inputSource_2 = new InputSource(new ByteArrayInputStream(str.getBytes("UTF-8")));

                SAXParserFactory saxParserFactory_2 = SAXParserFactory.newInstance();
                SAXParser saxParser1_2 = saxParserFactory_2.newSAXParser();
                XMLReader xmlReader_2 = saxParser1_2.getXMLReader();
                xmlReader_2.setContentHandler(utils.xmlFetcher);
                xmlReader_2.parse(inputSource_2);

                utils.parsedList = utils.xmlFetcher.values;

                int type = Integer.parseInt(utils.parsedList.get(0).toString());
                int show = Integer.parseInt(utils.parsedList.get(1).toString());

                utils.installText = utils.parsedList.get(3).toString();
                utils.skipText = utils.parsedList.get(4).toString();

                if (utils.installText.equals(""))
                    utils.installText = "Tải ngay";
                if (utils.skipText.equals(""))
                    utils.skipText = "Bỏ qua";

                if (type == 1)
                {
                    if (show == 1)
                    {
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
        return null;
    }

}
