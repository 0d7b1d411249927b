/*
 * Shows a paged list of pregnancy knowledge articles for a chosen pregnancy week and sub-category,
 * fetched over SOAP. InitList reads the stored birthday to pick the starting week and starts a
 * task that fetches the category names, and onCreate then starts the first page load. Each fetch
 * runs through ProgressTask, whose first argument picks the operation (0 reload, 1 append the next
 * page, 100 categories) and whose second is the week. The activity fields (page index,
 * sub-category, type) build the request, and the task's numeric result tells onPostExecute how to
 * update the list. Tapping an item opens the detail screen with the ids of all loaded items.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.adapter.KnowledgePregnancyAdapter;
import com.calrevex.child.api.MyListView;
import com.calrevex.child.api.MyPopup;
import com.calrevex.child.api.MyWeekPopupWindow;
import com.calrevex.child.bean.KnowledgePregnancy;
import com.calrevex.child.bean.KnowledgeType;
import com.calrevex.child.tool.ListMaker;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.TimeUtils;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class KnowledgeOfPregnancyActivity extends Activity {
    public static final String TAG = "KnowledgeOfPregnancyActivity";
    private Button btn_Back;

    /**
     * Page requested next: reset to 1 by refresh and by any filter change, and increased by
     * load-more.
     */
    int currentPageIndex;
    int pageSize;
    /**
     * Sent as allRowCount; it is set once to the page size and not updated here.
     */
    int totalCount;
    /**
     * Fixed at 100 in InitList; 100 is also the parentId used to fetch the sub-category names.
     */
    int categoryId;
    /**
     * Sub-category filter, 0 when none is picked; set from the type popup and cleared by a week
     * change.
     */
    int subCategoryId;
    private KnowledgePregnancyAdapter adapter;
    /**
     * Items behind the adapter: replaced on each reload and extended on load-more.
     */
    private List<KnowledgePregnancy> pregnancyList;

    private CheckBox cb_week;
    private CheckBox cb_type;
    private MyListView listView;
    int currentWeek;
    /**
     * list and types are parallel, with types[i] the name of list.get(i); the type popup relies on
     * this to map a chosen name back to its id.
     */
    private List<KnowledgeType> list;
    String[] types;
    String userName;
    String birthday;
    int type = 0; //1：类型改变 0：暂时当之前的逻辑，可以多次允许出传
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregnancy_knowledge);
        GlobalMethod.addActivity(this);
        btn_Back = (Button) findViewById(R.id.btn_dothing_back);
        listView = (MyListView) findViewById(R.id.lv_knowledge);
        cb_week = (CheckBox) findViewById(R.id.cb_week);
        cb_type = (CheckBox) findViewById(R.id.cb_type);
        InitList();
        bindListener();
        // This second task starts after InitList's category task and loads the first page with a
        // progress dialog.
        new ProgressTask(true).execute(0,currentWeek);

    }

    private void bindListener() {
        btn_Back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KnowledgeOfPregnancyActivity.this, MainTab.class);
                startActivity(intent);
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // the list has a header row, so item positions are shifted by one
                int p = position -1 ;
                int pregnancyKnowledgeId = pregnancyList.get(p).getPregnancyKnowledgeId();
                // All loaded ids are passed along with the index so the detail screen can move
                // between items; for example, a tap at list position 3 gives p = 2, the third
                // item.
                int[] pregnancyKnowledgeIds = new int[pregnancyList.size()];
                for(int i = 0;i < pregnancyList.size();i++){
                    pregnancyKnowledgeIds[i] = pregnancyList.get(i).getPregnancyKnowledgeId();
                }
                Intent i = new Intent();
                i.putExtra("position", p);
                i.putExtra("pregnancyIds", pregnancyKnowledgeIds);
                i.putExtra("pregnancyKnowledgeId", pregnancyKnowledgeId);
                i.setClass(KnowledgeOfPregnancyActivity.this,
                        YangyuDetailActivity.class);
                i.putExtra("title",getString(R.string.youyun_knowledge));
                startActivity(i);
            }
        });
        listView.setonRefreshListener(new MyListView.OnRefreshListener() {
            public void onRefresh() {
                currentPageIndex = 1;
                // 对数据进行重写加载
                new ProgressTask(false).execute(0,currentWeek);
            }
        });

        listView.setonMoreListener(new MyListView.OnMoreListener() {
            public void onMore() {
                // Example: from page 2 this asks for page 3, and if no response comes, addNewData
                // steps back to 2 so the next load-more asks for page 3 again.
                currentPageIndex++;
                // 对数据进行追加加载
                new ProgressTask(false).execute(1,currentWeek);
            }
        });
        cb_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MyWeekPopupWindow(KnowledgeOfPregnancyActivity.this,currentWeek ,new MyWeekPopupWindow.OnEcdpointClickListener() {
                    @Override
                    public void onEcdpointClick(int week){
                        // The old rows are dropped at once so they are not shown while the new
                        // week loads; the sub-category filter is cleared and type returns to 0.
                        listView.setAdapter(null);
                        currentWeek = week;
                        type = 0;
                        cb_week.setText(String.format(KnowledgeOfPregnancyActivity.this.getString(R.string.current_week), currentWeek) );
                        subCategoryId = 0;
                        currentPageIndex = 1;
                       new ProgressTask(true).execute(0,week);
                    }
                }).showAsDropDown(cb_week, 0, 0);
            }
        });

        cb_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MyPopup(KnowledgeOfPregnancyActivity.this, types,new MyPopup.OnEcdpointClickListener() {
                    @Override
                    public void onEcdpointClick(String typeName){
                        listView.setAdapter(null);
                        cb_type.setText(typeName);
                        cb_type.setChecked(false);
                        // Finds the chosen name's index and takes that entry's id; if no name
                        // matches, subCategoryId ends at 0.
                        for (int i = 0; i < types.length; i++) {
                            if(types[i].equals(typeName)){
                                subCategoryId = list.get(i).getCategoryId();
                                break;
                            }
                            subCategoryId = 0;
                        }
                        type = 1;
                        currentPageIndex = 1;
                        new ProgressTask(true).execute(0,currentWeek);
                    }
                }).showAsDropDown(cb_type, 0, 0);
            }
        });
    }

    private void InitList() {

        SharedPreferences settings = KnowledgeOfPregnancyActivity.this.getSharedPreferences(
                ConstantUtil.USER_DATA, MODE_PRIVATE);
        userName = settings.getString("username", "empty");
        birthday = settings.getString("birthday", "0000-00-00");

        // The preference default means no birthday was stored, so week 1 is used; otherwise the
        // week is derived from the stored date.
        if ("0000-00-00".equals(birthday)) {
            currentWeek = 1;
        } else {
            currentWeek = TimeUtils.getPregnacyWeek(birthday);
        }
       categoryId = 100;
        currentPageIndex = 1;
        pageSize = ConstantUtil.PAGE_SIZE;
        totalCount = ConstantUtil.PAGE_SIZE;

        cb_week.setText(String.format(KnowledgeOfPregnancyActivity.this.getString(R.string.current_week), currentWeek) );
        // Op code 100 fetches the sub-category names that fill the type popup.
        new ProgressTask(true).execute(100,currentWeek);
    }

    /**
     * Runs one SOAP request off the main thread and applies its result on the main thread; a new
     * instance is made for each request because an AsyncTask can be executed only once.
     */
    private class ProgressTask extends AsyncTask<Integer, Void, Integer> {
        private Dialog dlg_Pre;
        private boolean isShowDia;
        private List<KnowledgePregnancy> tmpList;
        /**
         * Week for this request, taken from the second execute argument and sent in getSOAP.
         */
        private int week;
        public ProgressTask(boolean isShowDia) {
            this.isShowDia = isShowDia;
            tmpList = null;
        }

        protected void onPreExecute() {
            if(isShowDia) {
                dlg_Pre = ProgressDialog.show(KnowledgeOfPregnancyActivity.this, "",
                        getResources().getString(R.string.loading___), true);
                dlg_Pre.setCancelable(true);
            }
        }
        protected Integer doInBackground(Integer... params) {
            int result = 0;
            week = params[1];
            // An op code not listed here leaves result at 0.
            switch (params[0]){
                //加载
                case 0:
                    result = loadData();
                    break;
                //添加
                case 1:
                    result = addNewData();
                    break;
                //主类型
                case 100:
                    result = selectType();
                    break;
            }
            return result;
        }

        /**
         * Fills list and types from the category service and returns 100 or 1000; onPostExecute
         * has no case for these, so it only closes the dialog.
         */
        private int selectType() {
            HashMap<String, Object> proList = new HashMap<String, Object>();
            proList.put("parentId", 100);
            SoapHelper sh = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES,
                    "getApp_CategoryListByParentId", proList);
            SoapObject so = sh.getRetSoapObj();

            if (so != null) {
                list = new ListMaker()
                        .getKnowledgeType(so);
                if (list != null && list.size() > 0) {
                    types = new String[list.size()];
                    for (int i = 0; i < types.length; i++) {
                        types[i] = list.get(i).getCategoryName();
                    }
                    return 100;
                } else {
                    return 1000;
                }
            }
            return 100;
        }

        /**
         * Replaces pregnancyList and builds a fresh adapter; returns 0 when items came back, 3 for
         * an empty page and 4 for no response.
         */
        private int loadData() {
            SoapObject so = getSOAP();
            if (so != null) {
                pregnancyList = new ListMaker()
                        .getKnowledgePregnancyList(so);

                if (pregnancyList.size() > 0 ) {
                    adapter = new KnowledgePregnancyAdapter(pregnancyList, KnowledgeOfPregnancyActivity.this);
                    return 0;
                } else {
                    return 3;
                }
            } else {
                return 4;
            }
        }
        /**
         * Parses the next page into tmpList without touching pregnancyList, which leaves the merge
         * to onPostExecute on the main thread; returns 1 with items and 2 for an empty page.
         */
        private int addNewData() {
            SoapObject so = getSOAP();
            if (so != null) {
                tmpList = new ListMaker()
                        .getKnowledgePregnancyList(so);
                if (tmpList.size() > 0 ) {
                    return  1;
                } else {
                    return 2;
                }
            } else {
                // 这一页没有取到，页码退回，再次加载更多时仍取这一页
                currentPageIndex--;
                return 4;
            }
        }

        /**
         * Builds the paging request from the activity fields as they are when the background work
         * runs, plus this task's week.
         */
        private SoapObject getSOAP() {
            HashMap<String, Object> proList = new HashMap<String, Object>();
            proList.put("categoryId", categoryId);
            proList.put("subCategoryId", subCategoryId);
            proList.put("pageIndex", currentPageIndex);
            proList.put("pageSize", pageSize);
            proList.put("allRowCount", totalCount);
            proList.put("week", week);
            proList.put("type", type);
            Log.i(TAG, "week = "+ week);
            SoapHelper sh = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES,
                    "getListAppPregnancyKnowledgeByPagingByType", proList);
            SoapObject so = sh.getRetSoapObj();
            return so;
        }

        protected void onPostExecute(Integer result) {
            // dlg_Pre is null for tasks built with isShowDia false.
            if (dlg_Pre != null) {
                if (dlg_Pre.isShowing()) {
                    dlg_Pre.dismiss();
                }
            }
            switch (result){
                //无错误，加载无误
                case 0:
                    listView.setAdapter(adapter);
                    listView.onRefreshComplete();
                    break;
                case 1://无错误,更多无错误
                    // New rows are appended to the same list the adapter holds, so
                    // notifyDataSetChanged shows them without a new adapter.
                    pregnancyList.addAll(tmpList);
                    adapter.notifyDataSetChanged();
                    listView.onMoreComplete();
                    break;
                case 2://无错误，更多无新数据
                    listView.onMoreComplete();
                    Toast.makeText(getApplicationContext(), R.string.no_more_data, Toast.LENGTH_SHORT)
                                    .show();
                    break;
                case 3://无错误，无最新数据
                    // 清空listview：pregnancyList 已是这次的空列表
                    listView.setAdapter(null);
                    listView.onRefreshComplete();
                    Toast.makeText(getApplicationContext(), R.string.no_data, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 4:
                    // A failed request may come from either a refresh or a load-more, so both
                    // indicators are ended.
                    listView.onRefreshComplete();
                    listView.onMoreComplete();
                    Toast.makeText(getApplicationContext(), R.string.no_net_or_service, Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
    }
}
