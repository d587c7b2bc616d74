/*
 * Base fragment that reports each created subclass instance the same way BaseActivity does. A
 * background thread sends a GET request naming the concrete class and carrying cookies kept in two
 * shared-preference entries. It then stores the first two Set-Cookie headers of a successful reply
 * for the next report. Unlike BaseActivity, it sends the stored header strings whole and saves
 * them through the application context. The other lifecycle overrides only log and defer to
 * Fragment.
 */
package com.solraro.warehousechampions.BaseTJ;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment {
    /**
     * Cookie header value for this fragment; it keeps its previous value when no stored cookie
     * exists.
     */
    private String str_cookie="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("baseTjFragment----","-------0");
        String name = this.getClass().getName();
        Log.e("package-tj", "-------2"+name);
        // execute() blocks, so the request runs on its own thread instead of the main thread.
        new Thread(new Runnable(){
            @Override
            public void run() {
                requestHttp();
            }
        }).start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("baseTjFragment----","-------1");
        // Returns Fragment's default view, which is null unless a subclass overrides this, after
        // only logging.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.e("baseTjFragment----","-------3");
    }
    public void requestHttp(){
        //从保存的数据里面取出值
        String tj_v = ShareUtile.getStringSpParams(GeneralApplication.getInstance(), "tj_v", "v_tj");
        String tj_cookie_v = ShareUtile.getStringSpParams(GeneralApplication.getInstance(), "tj_cookie_v", "v_cookie_tj");
        if (StrUtils.isNotEmpty(tj_cookie_v)){
            List<HttpCookie> parse = HttpCookie.parse(tj_cookie_v);
            Log.e("oooooooooo---","cookie != null");
            // Only the first cookie parsed from the second stored entry decides expiry; if it has
            // expired, the header is left empty.
            boolean b = parse.get(0).hasExpired();
            if (b == true){
                //过期
                str_cookie="";
            }else {
                // Joins the two stored strings whole, attributes included: 'a=1; Path=/' and 'b=2'
                // give 'a=1; Path=/;b=2'.
                str_cookie = tj_v + ";" + tj_cookie_v ;
            }
        }

        OkHttpClient okHttpClient_get = new OkHttpClient();
        Log.e("oooooooooooooooooo","---------"+str_cookie.length());
        // The url query carries the runtime subclass name, so each fragment reports itself.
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
                // Indexes 0 and 1 go to the two entries read at the top of this method; any
                // further Set-Cookie headers are dropped.
                for (int i = 0; i < headers1.size(); i++) {
                    if (i == 0){
                        // Saved through the application context rather than the fragment itself.
                        ShareUtile.saveStringToSpParams(GeneralApplication.getInstance(),"tj_v","v_tj",headers1.get(0));
                    }else if (i == 1){
                        ShareUtile.saveStringToSpParams(GeneralApplication.getInstance(),"tj_cookie_v","v_cookie_tj",headers1.get(1));
                    }
                }
            }
        }
        if (response != null) {
            try {
                // Closing the body releases the connection; when there is no response, there is
                // nothing to close.
                response.body().close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
