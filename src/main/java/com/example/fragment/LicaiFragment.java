/*
 * Shows a paged product list in a pull-to-refresh list view and opens a detail screen for a tapped
 * item. The counter i holds the page to request: httpTask sends it, pulling down resets it to 1
 * and clears list, and pulling up increments it. The fragment is its own NetCallBack, so
 * httpCallback compares i with the reply's page count, appends the parsed entities to list, and
 * ends the refresh spinner.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Entity.LiCailbIEntity;
import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.adapter.LclbAdapter;
import com.example.callback.NetCallBack;
import com.example.utils.LicailbJson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennovio.nnjinfu.R;
import com.fennovio.nnjinfu.XiangQingActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LicaiFragment extends Fragment implements NetCallBack, AdapterView.OnItemClickListener {
    private View view;
    private PullToRefreshListView lv;
    private LclbAdapter adapter;        //listveiw适配器
    private List<LiCailbIEntity> list = new ArrayList<LiCailbIEntity>(); //创建一个集合实体类，用来保存解析后的数据
    /**
     * Starts at 1, so the first request, made from onCreateView, asks for page 1.
     */
    int i = 1;                //请求数据的页数
    private LicailbJson json = new LicailbJson(); //解析json数据的工具类，把数据保存在LiCailbIEntity实体类里面
    private TextView setfragment_1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_licai, container, false);

        //初始化listView控件,并且设置适配器
        lv = (PullToRefreshListView) view.findViewById(R.id.licaifragment_lv);
        adapter = new LclbAdapter(list, getActivity());
        lv.setAdapter(adapter);
        //请求数据
        httpTask();

        //设置刷新模式，下拉刷新和上拉刷新都有
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新监听器，用来设置下拉刷新要实现的功能
        lv.setScrollingWhileRefreshingEnabled(false);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //每一次下拉刷新时，i为1，把已有的数据清空
                i = 1;
                list.clear();
                // Notifying right after clearing empties the visible list before the new first
                // page arrives, so the adapter never shows rows already removed from list.
                adapter.notifyDataSetChanged();
                //请求数据
                httpTask();
            }

            @Override
            //上拉刷新
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //每一次上拉刷新时，i加一，从服务器请求新的数据
                i++;
                //请求数据
                httpTask();
            }
        });
        //设置列表项点击监听
        lv.setOnItemClickListener(this);
        setfragment_1= (TextView) view.findViewById(R.id.setfragment_1);
        return view;
    }

    @Override
    public void httpCallback(String result) {
        try {
            JSONObject object = new JSONObject(result);
            //从result中解析出数据总页数，用作下面作判断
            String page_num = object.getString("pageNum");
            //当i值大于数据总页数时，提示加载完成，并且关闭刷新
            if (i > Integer.parseInt(page_num)) {
                Toast.makeText(getActivity(), "已经加载全部", Toast.LENGTH_SHORT).show();
                // onRefreshComplete is called on every path, including the JSON error path, so the
                // spinner stops whatever the reply contains.
                lv.onRefreshComplete();
            } else {
                //当i值不大于数据总页数时，通过工具类解析json数据，并且把它保存在实体类的集合里面
                list.addAll(json.getList(result));
                //到这里通知适配器数据有更新
                adapter.notifyDataSetChanged();
                //在这里关闭刷新
                lv.onRefreshComplete();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //在这里关闭刷新
            lv.onRefreshComplete();
        }
    }

    private void httpTask() {
        //创建请求参数，1.page_num传入6 2.传入当前页数
        BasicNameValuePair pair1 = new BasicNameValuePair("page_num", "6");
        // page_num is always sent as 6; Curpage carries the current value of i as text, e.g. "2"
        // after one pull-up.
        BasicNameValuePair pair = new BasicNameValuePair("Curpage", Integer.toString(i));
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(pair1);
        param.add(pair);
        //生成httpTask请求对象
        HttpTask task = new HttpTask(this, HttpModle.lclbUrl, param, getActivity());
        //开始请求
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到详情页，并且传递id,isday,name(用来获取详情页的数据)
        Intent intent = new Intent(getActivity(), XiangQingActivity.class);
        // The pull-to-refresh list counts its header row in position, so the tapped row maps to
        // list index position - 1.
        intent.putExtra("id", list.get(position - 1).getId());
        intent.putExtra("isday", list.get(position - 1).getIsday());
        intent.putExtra("name", list.get(position - 1).getName());
        startActivity(intent);
    }
}
