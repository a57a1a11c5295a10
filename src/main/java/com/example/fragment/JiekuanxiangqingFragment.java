/*
 * Displays HTML content in a WebView, taking the content string from the arguments of the fragment
 * tagged jie rather than from its own arguments, and first rewrites relative image paths.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.HttpModle.HttpModle;
import com.fennovio.nnjinfu.R;

public class JiekuanxiangqingFragment extends Fragment{
    private View view;
    private WebView webView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_jiekuanxiangqing, container,false);
        Fragment jk= getFragmentManager().findFragmentByTag("jie");
        Bundle bundle=jk.getArguments();
        String content=bundle.getString("content");

        webView = (WebView) view.findViewById(R.id.jiekuangxiangqingfragment_tv);
        //把图片src中的相对路径/data替换成完整地址
      String html=content.replace("src=\"/data","src=\""+ HttpModle.Url+"data");
        // With a null base URL, relative paths would not resolve, so the rewrite above is what
        // lets src="/data/a.png" load from Url followed by data/a.png.
        webView.loadDataWithBaseURL(null, html, "text/html" , "utf-8", null);


        return view;
    }
}
