/*
 * Shows a paged list of gymnastics entries for category 100, fetched from a SOAP service, and
 * opens a detail screen for the tapped row. onCreate loads settings through InitList, wires the
 * listeners, then runs ProgressGymnastics for page 1 behind a progress dialog; pull-to-refresh and
 * load-more run further tasks without a dialog. The activity and each task share listGym and
 * currentPageIndex: doInBackground reads and writes them on a worker thread, and onPostExecute
 * merges the page and rebuilds the adapter. A tap hands the detail screen the ids, video paths and
 * titles of every loaded row, so it can step on to the next entry.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.YunfucaoAdapter;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.api.MyListView;
import com.calrevex.child.bean.PregnancyGym;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * @Description: 孕父操
 */
public class GymnasticsActivity extends Activity {

    private Button btn_Back;// 返回按钮
    private MyListView listView;
    String userName;// 用户登录名
    int categoryId;
    int currentPageIndex;
    /**
     * Sent as pageSize in each request and also used to seed totalCount.
     */
    int pageSize;
    /**
     * Set once in InitList to pageSize and sent as allRowCount; nothing shown here changes it
     * afterwards.
     */
    int totalCount;

    /**
     * Holds every row loaded so far, in display order; it is replaced on a load and grown on a
     * load-more.
     */
    private List<PregnancyGym> listGym;
    private YunfucaoAdapter gymAdapter;

    /**
     * 1.LOG标记
     */
    public static final String TAG = "GymnasticsActivity";

    /**
     * InitList must run before the first task, because getSOAP reads categoryId, currentPageIndex
     * and pageSize when the request is made; the first execute argument 0 marks a full load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_guide);
        GlobalMethod.addActivity(this);
        // 绑定控件
        btn_Back = (Button) findViewById(R.id.btn_dothing_back);
        listView = (MyListView) findViewById(R.id.lv_window);
        // 加载用户上次登录基本资料
        InitList();
        // 绑定监听
        bindListener();
        // 获取孕父操数据，并显示
        new ProgressGymnastics(true).execute(0, currentPageIndex);
    }

    private void bindListener() {
        // 返回键
        btn_Back.setOnClickListener(new ActivityExitListener(this));
        // 点击ListView某条记录
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The three arrays are filled in listGym order, so index i in each one refers to
                // the same entry; the detail screen relies on this when it steps through them by
                // pos.
                int[] ids = new int[listGym.size()];
                String[] paths = new String[listGym.size()];
                String[] pregnantGymNames = new String[listGym.size()];
                for (int i = 0; i < listGym.size(); i++) {
                    ids[i] = listGym.get(i).getId();
                    paths[i] = listGym.get(i).getPregnantVideo();
                    pregnantGymNames[i] = listGym.get(i).getTitle();
                }
                // The list position is one ahead of the listGym index: a tap at position 1 reads
                // entry 0, and a tap at position 3 reads entry 2.
                int pos = position - 1;
                int Id = listGym.get(pos).getId();
                String pregnantGymName = listGym.get(pos).getTitle();
                Intent i = new Intent();
                i.putExtra("id", Id);
                i.putExtra("pregnantGymName", pregnantGymName);
                i.putExtra("pos", pos);
                // count is the number of rows loaded at tap time, so it includes any pages added
                // by load-more.
                i.putExtra("count", listGym.size());
                i.putExtra("ids", ids);
                i.putExtra("pregnantVideo", listGym.get(pos).getPregnantVideo());
                i.putExtra("videoPaths", paths);
                i.putExtra("pregnantGymNames", pregnantGymNames);
                i.setClass(GymnasticsActivity.this,
                        GymnasticsDetailActivity.class);
                startActivity(i);
            }
        });
        // 下拉刷新
        listView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1. The first execute argument picks load (0)
                // or load-more (1); only the currentPageIndex field reaches the request.
                currentPageIndex = 1;
                new ProgressGymnastics(false).execute(0, currentPageIndex);
            }
        });
        // 加载更多
        listView.setonMoreListener(new MyListView.OnMoreListener() {
            @Override
            public void onMore() {
                // The page number is raised before the task starts, because getSOAP reads the
                // field. After page 2, onMore asks for page 3; if that request fails,
                // doInBackground lowers it back to 2.
                currentPageIndex = currentPageIndex + 1;
                new ProgressGymnastics(false).execute(1, currentPageIndex);
            }
        });
    }

    private void InitList() {
        SharedPreferences sp = getSharedPreferences(ConstantUtil.USER_DATA,
                Activity.MODE_PRIVATE);
        // Falls back to "empty" when no name has been stored.
        userName = sp.getString("username", "empty");
        categoryId = 100;// 孕父操的分类ID为100
        currentPageIndex = 1;
        pageSize = ConstantUtil.PAGE_SIZE;
        // Seeds the allRowCount parameter with one page's worth of rows.
        totalCount = pageSize;
    }

    /**
     * 1. 孕父操分页获取
     *
     */
    private class ProgressGymnastics extends AsyncTask<Integer, Void, Boolean> {

        /**
         * Only created when isShowDia is true, so it stays null for refresh and load-more tasks.
         */
        private Dialog dlg_Pre;
        private boolean isShowDia;
        /**
         * The page fetched by this task; onPostExecute compares it with listGym by reference to
         * tell a load from a load-more.
         */
        private List<PregnancyGym> tmpList;

        public ProgressGymnastics(boolean isShowDia) {
            this.isShowDia = isShowDia;
        }

        @Override
        protected void onPreExecute() {
            // Only the first load blocks with a dialog, which the user can cancel; refresh and
            // load-more end through onRefreshComplete and onMoreComplete instead.
            if (isShowDia) {
                dlg_Pre = ProgressDialog.show(GymnasticsActivity.this, "",
                        GymnasticsActivity.this.getResources().getString(
                                R.string.loading___), true);
                dlg_Pre.setCancelable(true);
            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            boolean result = false;
            SoapObject so = getSOAP();
            if (so != null) {
                result = true;
                ListMaker lm = new ListMaker();
                // A load (params[0] 0) replaces listGym with the fetched page; load-more (1) keeps
                // the page in tmpList, and onPostExecute appends it to listGym.
                tmpList = lm.getPregnancyGym(so);
                // A load-more that runs before any page has arrived (listGym still null) is
                // treated as a load, so the list is never appended to null.
                if (params[0] != 1 || listGym == null) {
                    listGym = tmpList;
                }
            }
            // A load-more page that did not arrive is asked for again by the next load-more.
            if (so == null && params[0] == 1) {
                currentPageIndex = currentPageIndex - 1;
            }
            return result;
        }

        /**
         * Parameters are read when the request is built, so whatever page number onRefresh or
         * onMore set just before execute is the one sent. A null reply is how doInBackground
         * detects a network or service failure.
         */
        private SoapObject getSOAP() {
            HashMap<String, Object> proList = new HashMap<String, Object>();
            proList.put("categoryId", categoryId);
            proList.put("pageIndex", currentPageIndex);
            proList.put("pageSize", pageSize);
            proList.put("allRowCount", totalCount);
            SoapObject so = new SoapHelper(
                    ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES,
                    "selectPregnantGymPadding", proList).getRetSoapObj();
            return so;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The null check covers tasks started without a dialog, and the dialog may already be
            // gone if the user cancelled it.
            if (dlg_Pre != null) {
                if (dlg_Pre.isShowing()) {
                    dlg_Pre.dismiss();
                }
            }
            if (result) {
                // After a load, listGym and tmpList are the same object, so only a load-more page
                // is appended. For example, 10 rows plus a 10-row page gives 20.
                if (listGym != tmpList) {
                    listGym.addAll(tmpList);
                }
                // The adapter is rebuilt over the whole listGym, and both completion calls are
                // made because the task does not know whether a refresh or a load-more started it.
                if (tmpList.size() > 0) {
                    gymAdapter = new YunfucaoAdapter(listGym,
                            GymnasticsActivity.this);
                    listView.setAdapter(gymAdapter);
                    listView.onRefreshComplete();
                    listView.onMoreComplete();
                } else {
                    // An empty load also takes the old rows off the screen, as listGym is now empty.
                    if (listGym == tmpList) {
                        listView.setAdapter(null);
                    }
                    listView.onRefreshComplete();
                    listView.onMoreComplete();
                    // An empty load-more leaves the rows already shown in place and only shows the
                    // no-data toast.
                    GlobalMethod.showToastShort(getApplicationContext(),
                            getString(R.string.no_data));
                }
            } else {
                // A failed request keeps whatever rows are already on screen.
                listView.onRefreshComplete();
                listView.onMoreComplete();
                GlobalMethod.showToastShort(getApplicationContext(),
                        getString(R.string.no_net_or_service));
            }
        }
    }
}
