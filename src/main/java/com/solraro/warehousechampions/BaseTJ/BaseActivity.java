/*
 * Base activity that, whenever a subclass instance is created, sends a GET request on a new
 * background thread reporting the concrete class name and carrying stored cookies. The cookies
 * come from two shared-preference entries, which are filled from the first two Set-Cookie headers
 * of an earlier successful response, so each report reuses what the previous one received.
 * Subclasses get this behaviour without overriding anything.
 */
package com.solraro.warehousechampions.BaseTJ;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.solraro.warehousechampions.apputils.ShareUtile;
import com.solraro.warehousechampions.apputils.StrUtils;
import com.solraro.warehousechampions.frame.GeneralApplication;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;

/**
 * Activity基类，用于界面跳转流程的记录。
 */

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Cookie header value for this instance; it stays empty unless a stored, unexpired cookie is
     * found.
     */
    private String str_cookie="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("package-tj", this.getClass().getName());
        // execute() blocks, and Android forbids network calls on the main thread, so the request
        // runs on its own thread.
        new Thread(new Runnable(){
            @Override
            public void run() {
                requestHttp();
            }
        }).start();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    public void requestHttp(){
        //从保存的数据里面取出值
        String tj_v = ShareUtile.getStringSpParams(GeneralApplication.getInstance(), "tj_v", "v_tj");
        String tj_cookie_v = ShareUtile.getStringSpParams(GeneralApplication.getInstance(), "tj_cookie_v", "v_cookie_tj");
        if (StrUtils.isNotEmpty(tj_cookie_v)){
            List<HttpCookie> parse = HttpCookie.parse(tj_cookie_v);
            Log.e("oooooooooo---","cookie != null");
            // Only the first cookie parsed from the second stored entry decides expiry; if it has
            // expired, the Cookie header is sent empty.
            boolean b = parse.get(0).hasExpired();
            if (b == true){
                //过期
                str_cookie="";
            }else {
                // Keeps only the name=value part of each stored header: 'a=1; Path=/' and 'b=2;
                // Max-Age=60' give 'a=1;b=2'.
                str_cookie = tj_v.split(";")[0] + ";" + tj_cookie_v.split(";")[0] ;
            }
        }
        OkHttpClient okHttpClient_get = new OkHttpClient();
        Log.e("oooooooooooooooooo","---------"+str_cookie.length());
        // The query string carries the runtime subclass name, so each screen reports itself.
        Request request = new Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type","application/json; charset=utf-8")
                .addHeader("ContentEncoding", "utf-8")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("User-Agent", "gzip")
                .addHeader("Cookie", str_cookie)
                .get()
                .url("https://stats.example/statistic?siteId=300&url="+getClass().getName()+"&userId=&referrer=")
                .build();
        Response response = null;
        try {
            response = okHttpClient_get.newCall(request).execute();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if(response != null && response.isSuccessful()){
            Log.e("nnnnnnnnnnnnnnnnoooo",response.headers().names().toString());
            List<String> headers1 = response.headers("Set-Cookie");
            Log.e("nnnnnnnnnnnnnnnnoooo",""+headers1.size());
            if (headers1.size() == 0){
                //保证 集合有数据 下面的循环才能进去
            }else {
                // Only the first two Set-Cookie headers are stored, in order, into the two entries
                // read at the top; any further headers are ignored.
                for (int i = 0; i < headers1.size(); i++) {
                    if (i == 0){
                        ShareUtile.saveStringToSpParams(this,"tj_v","v_tj",headers1.get(0));
                    }else if (i == 1){
                        ShareUtile.saveStringToSpParams(this,"tj_cookie_v","v_cookie_tj",headers1.get(1));
                    }
                }
            }
        }
        if (response != null) {
            try {
                // Closing the body releases the underlying connection once the headers have been
                // read.
                response.body().close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
