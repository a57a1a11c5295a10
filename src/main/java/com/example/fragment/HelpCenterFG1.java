/*
 * A fragment that lists help-center article titles and opens one on tap. onCreateView reads
 * user_id and deviceId from ShareUtils, then initView binds a SimpleAdapter to a list of maps and
 * calls getContent. getContent posts the ids and site_id 20 through HttpTask. Its NetCallBack
 * parses ArticleInfo into name/id maps, appends them to the adapter's list and refreshes the view.
 * Tapping a row starts HelpCenterDetailActivity with that row's id and name as string extras.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.callback.NetCallBack;
import com.example.utils.ShareUtils;
import com.fennovio.nnjinfu.HelpCenterDetailActivity;
import com.fennovio.nnjinfu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterFG1 extends Fragment {
    private View view;
    private ShareUtils share;
    private String user_id;
    private String deviceId;
    private ListView listView;
    private SimpleAdapter adapter;
    /**
     * The adapter reads this list directly; each map holds a title under item_fg_helpcenter_name
     * and an id under item_fg_helpcenter_id. Rows are only appended here, never cleared.
     */
    private List<Map<String,Object>>list;
    //先获取标题
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fg_help_center,container,false);
        share= new ShareUtils(getActivity());
        // Read before initView because getContent, called at its end, sends these values.
        user_id = share.getShared("user_id");
        deviceId = share.getShared("deviceId");

        initView();




        return view;
    }

    private void initView() {
        listView= (ListView) view.findViewById(R.id.fg_help_center1_listview);
        list= new ArrayList<>();
        // Only the name key is bound to a view; the id stays in the map for the click handler.
        adapter = new SimpleAdapter(getActivity(),list,R.layout.item_fg_help_center,new String[]{"item_fg_helpcenter_name"},new int[]{R.id.item_fg_helpcenter_name});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values are joined with "" so each extra is a String; a row lacking a key would
                // send the text null.
                startActivity(new Intent(getActivity(),HelpCenterDetailActivity.class).putExtra("id",""+list.get(position).get("item_fg_helpcenter_id")).putExtra("name",""+list.get(position).get("item_fg_helpcenter_name")));
            }
        });

        // Called from initView, so the list loads once per view creation and not on each resume.
        getContent();
    }

    private void getContent() {
        String urlPath = HttpModle.HelpCenter;
        BasicNameValuePair user = new BasicNameValuePair("user_id",user_id);
        BasicNameValuePair device = new BasicNameValuePair("deviceId",deviceId);
        BasicNameValuePair site = new BasicNameValuePair("site_id","20");
        // This local list shadows the field; the callback reaches the adapter's list through
        // HelpCenterFG1.this.
        List<NameValuePair>list = new ArrayList<>();
        list.add(user);
        list.add(device);
        list.add(site);

        HttpTask task = new HttpTask(new NetCallBack() {
            @Override
            public void httpCallback(String result) {
                System.out.println("HelpCenterFG1- getContent()------"+result);
                try {
                    JSONObject obj = new JSONObject(result);

                    // Only status 1 reads ArticleInfo; any other status shows a toast and adds no
                    // rows.
                    if(1==obj.optInt("status")){
                        JSONArray arr = obj.optJSONArray("ArticleInfo");
                        for (int i = 0; i <arr.length() ; i++) {

                            // The cast expects every array element to be a JSON object.
                            JSONObject item = (JSONObject) arr.opt(i);
                            String name = item.optString("name");
                            String id = item.optString("id");

                            Map<String,Object>map = new HashMap<>();
                            map.put("item_fg_helpcenter_name",name);
                            map.put("item_fg_helpcenter_id",id);

                            // Qualified access is needed because the local NameValuePair list has
                            // the same name.
                            HelpCenterFG1.this.list.add(map);
                        }
                    }else {
                        Toast.makeText(getActivity(),"内容获取失败",Toast.LENGTH_SHORT).show();
                    }

                    // Runs after both branches, so the view shows any rows just appended; on
                    // failure nothing changes.
                    adapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },urlPath,list,getActivity());

        task.execute();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Only logs; unlike the other fragments, this one does not reload its data on resume.
        System.out.println("HelpCenterFG1----onResume()");

    }
}
