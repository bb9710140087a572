/*
 * Shows one discovery article as HTML in a WebView and, once the page finishes loading, requests
 * its recommended articles and its comments. The article bean is read from the fragment arguments,
 * and the host activity saved in onAttach is cast to DiscoverDetailAct2 for the title, the current
 * role, navigation and reposting. Recommend, collect and send-comment requests run in AsyncTasks
 * whose onPostExecute updates lists, icons and toasts on the UI thread. The comment list is
 * fetched through LoadDataTask, and the handler passes a message with what 21 on to handleData. A
 * soft-keyboard listener swaps the bottom bar between the action icons and a send button, and
 * restores the comment box to the height recorded on the first layout pass.
 */
package com.zm.guoxiaotong.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hall.emojimap.EmojiMapUtil;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.ChildCommentList;
import com.zm.guoxiaotong.activity.DiscoverDetailAct2;
import com.zm.guoxiaotong.activity.SellerActivity;
import com.zm.guoxiaotong.adapter.DiscoverCommentAdapter;
import com.zm.guoxiaotong.adapter.RecommendAdapter;
import com.zm.guoxiaotong.bean.DisCommentBean;
import com.zm.guoxiaotong.bean.DiscoveryBean;
import com.zm.guoxiaotong.fragmentAct.ContactsFragAct;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.ItemListView;
import com.zm.guoxiaotong.widget.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a host that is a DiscoverDetailAct2. onAttach stores it, and initData, onClick and
 * sendComment cast it to that type.
 */
public class DisDetaiFragment extends Fragment implements View.OnClickListener {

    private View view;
    private DiscoveryBean discoverBean = null;
    private TextView newsTitle;
    private WebView discoverWebView;
    private ItemListView commentList, articles_list;
    private TextView sellerName;
    private ImageView user_img, collection_img, scrow_img, forward_img;
    private LinearLayout seller_import_ll, discover_list_comment, with_artcle, discover_ll;
    private EditText write_comment_edt;
    private ScrollView scrollView;
    private Button discover_send_btn;
    /**
     * Set after the first global layout, so editTextHeight keeps the box's original height rather
     * than the 70 pixels used while the keyboard is up.
     */
    private boolean hasMeasure;
    private int editTextHeight;//输入框的高
    private RecommendAdapter recommendAdapter;
    private DiscoverCommentAdapter discoverCommentAdapter;
    /**
     * Each successful fetch replaces this list and hands it to the adapter. The item click
     * listener reads from this field, so it always matches what the adapter shows.
     */
    private List<DiscoveryBean> recommendBean;
    /**
     * Replaced the same way by handleData. The comment click listener reads positions from it.
     */
    private List<DisCommentBean> commentBean;
    /**
     * Assigned in onAttach, which runs before onCreateView, so initViews and initData can use it.
     */
    private Activity mActivity;
    private RelativeLayout artcle_title;

    public DisDetaiFragment() {
    }

    /**
     * Used when a recommended article is opened. onCreateView reads the bean back from the
     * arguments, so both creation paths end with the same bean.
     */
    public DisDetaiFragment(DiscoveryBean discoverBean) {
        this.discoverBean = discoverBean;
        // Kept in the arguments too, which the system hands back when it makes the page again.
        Bundle args = new Bundle();
        args.putSerializable("discoverBean", discoverBean);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() returns null when the no-argument constructor was used without
        // setArguments, so a page must be built with the bean constructor or given a
        // "discoverBean" argument.
        discoverBean = (DiscoveryBean) getArguments().getSerializable("discoverBean");
        view = inflater.inflate(R.layout.discover_datial_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;

    }

    private void initViews(View view) {
        newsTitle = (TextView) view.findViewById(R.id.newsTitle);
        newsTitle.setText(discoverBean.getNewsTitle());
        discoverWebView = (WebView) view.findViewById(R.id.webview_ll);
        sellerName = (TextView) view.findViewById(R.id.sellerName);
        user_img = (ImageView) view.findViewById(R.id.User_img);
        // Network images are blocked here and unblocked in onPageFinished, so the HTML text loads
        // before images are fetched. Both names refer to the same WebSettings object.
        final WebSettings webSettings = discoverWebView.getSettings();
        discoverWebView.getSettings().setBlockNetworkImage(true);
        discoverWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        // On API 17 and above the fragment is exposed to page script under the name App. On older
        // releases nothing is added, and the three built-in bridge names are removed instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            discoverWebView.addJavascriptInterface(this, "App");
        } else {
            discoverWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            discoverWebView.removeJavascriptInterface("accessibility");
            discoverWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        // The recommend and comment requests start only after the article HTML has finished
        // loading, and they are sent again each time a page finishes in this WebView.
        discoverWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                discoverWebView.getSettings().setBlockNetworkImage(false);
                loadrecommend();
                loadCommentData();
                super.onPageFinished(view, url);

            }
        });

        articles_list = (ItemListView) view.findViewById(R.id.articles_list);
        with_artcle = (LinearLayout) view.findViewById(R.id.with_artcle);
        artcle_title = (RelativeLayout) view.findViewById(R.id.artcle_title);
        discover_list_comment = (LinearLayout) view.findViewById(R.id.comment_list);
        commentList = (ItemListView) view.findViewById(R.id.commentList);
        collection_img = (ImageView) view.findViewById(R.id.collection_img);
        collection_img.setOnClickListener(this);
        write_comment_edt = (EditText) view.findViewById(R.id.write_comment_edt);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        scrow_img = (ImageView) view.findViewById(R.id.scrow_img);
        scrow_img.setOnClickListener(this);
        discover_send_btn = (Button) view.findViewById(R.id.discover_send_btn);
        discover_send_btn.setOnClickListener(this);
        discover_ll = (LinearLayout) view.findViewById(R.id.discover_ll);
        seller_import_ll = (LinearLayout) view.findViewById(R.id.seller_import_ll);
        seller_import_ll.setOnClickListener(this);
        forward_img = (ImageView) view.findViewById(R.id.forward_img);
        forward_img.setOnClickListener(this);
        initData();
    }

    /**
     * Created when the fragment is constructed, on the main thread, so handleMessage runs there
     * and may touch views. Only what == 21 is handled, with the response text under the
     * "resultRequest" key.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    String result = msg.getData().getString("resultRequest");
                    handleData(result);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Accepts the response only when "code" parses to the number 0. get() returns an Integer for
     * 0, and equals(0) compares it with a boxed 0, so a string "0" does not match. On success the
     * "comment" array is parsed by Gson and replaces commentBean, the comment section is shown,
     * and the adapter gets the new list. If the text is not JSON or has no code, the exception is
     * logged and nothing changes.
     */
    private void handleData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.get("code").equals(0)) {
                commentBean.clear();
                commentBean = new Gson().fromJson(jsonObject.getString("comment"), new TypeToken<List<DisCommentBean>>() {
                }.getType());
                discover_list_comment.setVisibility(View.VISIBLE);
                discoverCommentAdapter.refrashData(commentBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from initViews after every view has been found.
     */
    private void initData() {
        String content = discoverBean.getNewsContent();
        ImageLoaderUtil.getInstance().loadRoundImg(discoverBean.getSellerImg(), user_img, 120);
        // isCollect "0" shows the empty icon and "1" the filled one. Any other value leaves the
        // icon from the layout.
        if (discoverBean.getIsCollect().equals("0")) {
            collection_img.setImageResource(R.drawable.find_col);
        }
        if (discoverBean.getIsCollect().equals("1")) {
            collection_img.setImageResource(R.drawable.find_col_d);
        }
        // While the keyboard is up, the action bar is hidden, the send button is shown and the box
        // is set to 70 pixels. When it hides, the box returns to editTextHeight and its text is
        // cleared, so an unsent draft is dropped.
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            public void keyBoardShow(int height) {
                discover_send_btn.setVisibility(View.VISIBLE);
                discover_ll.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) write_comment_edt.getLayoutParams();
                lp.height = 70;
                write_comment_edt.setLayoutParams(lp);
            }

            @Override
            public void keyBoardHide(int height) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) write_comment_edt.getLayoutParams();
                lp.height = editTextHeight;
                write_comment_edt.setLayoutParams(lp);
                write_comment_edt.setText("");
                discover_ll.setVisibility(View.VISIBLE);
                discover_send_btn.setVisibility(View.GONE);
            }
        });
        ((DiscoverDetailAct2) mActivity).setTitleName(discoverBean.getSellerName());
        sellerName.setText(discoverBean.getSellerName());
        // replaceAll takes a regex, but these patterns hold no special characters. For example, <p
        // style="x"> becomes <pstyle="x">, which is no longer a p element, so its inline class or
        // style stops applying and the injected font style governs the text.
        content = content.replaceAll("p class", "pclass").replaceAll("p style", "pstyle");
        // The viewport matches the device width, and img width 100% stretches every image to the
        // page width.
        String header = "<head><meta charset=\"UTF-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=yes,maximum-scale=2.0,minimum=1.0\"><style type=\"text/css\">" +
                "img{width: 100%;}</style></head>";
        // Base URL and history URL are empty. The content is wrapped in a 16px font with 1.5 line
        // height.
        discoverWebView.loadDataWithBaseURL("", header + "<font style=\"font-size:16px;line-height:1.5\">" + content + "</font>", "text/html", "utf-8", "");
        // The lists and adapters are created after loadDataWithBaseURL. That call only starts the
        // load, and onPageFinished, which fills them, arrives later on the main thread.
        recommendBean = new ArrayList<>();
        commentBean = new ArrayList<>();
        discoverCommentAdapter = new DiscoverCommentAdapter(mActivity, commentBean);
        commentList.setAdapter(discoverCommentAdapter);
        recommendAdapter = new RecommendAdapter(mActivity, recommendBean);
        articles_list.setAdapter(recommendAdapter);

        // Opens the reply list for the tapped comment, with the current role and that comment bean
        // packed in one bundle under the "data" extra.
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到二级评论页面
                Intent intent = new Intent(mActivity, ChildCommentList.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("currentRoleBean", ((DiscoverDetailAct2) getActivity()).currentRoleBean);
                bundle.putSerializable("DisCommentBean", commentBean.get(position));
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });

        // A tapped recommendation opens as a new DisDetaiFragment through the host's goToOther, so
        // article pages can stack.
        articles_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((DiscoverDetailAct2) mActivity).goToOther(new DisDetaiFragment(recommendBean.get(position)));
            }
        });
        getView_Height();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seller_import_ll:
                // The seller page address is a fixed detail path with the seller id appended.
                Intent intent = new Intent(getActivity(), SellerActivity.class);
                intent.putExtra("sellerName", discoverBean.getSellerName());
                intent.putExtra("url", "http://campus.example/gxt/home/GetDetail/detail/id/" + discoverBean.getSellerId());
                startActivity(intent);
                break;
            case R.id.discover_send_btn:
                sendComment();
                break;
            case R.id.scrow_img:
                scrowTo();
                break;
            case R.id.collection_img:
                discove_Collection();
                break;
            case R.id.forward_img:
                //转发发现文章
                ((DiscoverDetailAct2) getActivity()).setrePost("1", discoverBean.getNewsDesc(), discoverBean.getPicture(), discoverBean.getNewsId());
                Intent Intent1 = new Intent(getContext(), ContactsFragAct.class);
                Intent1.putExtra("type", 2);
                Bundle bundle = new Bundle();
                bundle.putSerializable("roleInfoBean", ((DiscoverDetailAct2) getActivity()).currentRoleBean);
                Intent1.putExtras(bundle);
                ((DiscoverDetailAct2) getActivity()).startActivityForResult(Intent1, 1002);
                break;
        }
    }

    private void loadrecommend() {
        Map<String, String> param = new HashMap<>();
        param.put("articleId", discoverBean.getNewsId());
        Log.i("TAG", "discoverBean.getNewsId():" + discoverBean.getNewsId() + "");
        new RecommendTask().execute(param);
    }

    private void scrowTo() {
        // Scrolls past the article and the related-articles block. For example, heights of 2000
        // and 600 give y = 2600.
        int height = discoverWebView.getHeight() + with_artcle.getHeight();
        scrollView.scrollTo(0, height);
    }

    /**
     * The listener stays registered, but hasMeasure lets only the first layout pass record the
     * height. Later passes, including those after keyBoardShow sets 70, do not overwrite it.
     */
    private void getView_Height() {
        //创建一个视图树监听，记录评论框的初始高度
        ViewTreeObserver ob = write_comment_edt.getViewTreeObserver();
        ob.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (!hasMeasure) {
                    editTextHeight = write_comment_edt.getMeasuredHeight();
                    hasMeasure = true;
                }
            }
        });
    }

    /**
     * Sends only the article and user id. The new state comes back in the response and is applied
     * by DisCollectionTask.
     */
    private void discove_Collection() {
        Map<String, String> param = new HashMap<>();
        param.put("articleId", discoverBean.getNewsId());
        param.put("userId", Constants.Cache.USER_ID);
        new DisCollectionTask().execute(param);
    }

    private void loadCommentData() {
        Map<String, String> param = new HashMap<>();
        param.put("articleId", discoverBean.getNewsId());
        // The result reaches handleData through handler.
        new LoadDataTask("http://lbs.campus.example:8888/csCampus/Discovery/commentList.page", param, handler, 9)
                .execute();
    }

    private void sendComment() {
        String content = write_comment_edt.getText().toString().trim();
        // Text that is empty after trimming shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mActivity, "评论不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("artId", discoverBean.getNewsId());
            param.put("userId", Constants.Cache.USER_ID);
            // Emojis are converted by replaceUnicodeEmojis before sending.
            param.put("desc", EmojiMapUtil.replaceUnicodeEmojis(content));
            //加上对应的roleId（用户角色）
            param.put("userRoleId", ((DiscoverDetailAct2) getActivity()).currentRoleBean.getUserRoleId());
            param.put("schoolId", ((DiscoverDetailAct2) getActivity()).currentRoleBean.getSchoolId() + "");
            param.put("type", ((DiscoverDetailAct2) getActivity()).currentRoleBean.getTypeId());
            Log.i("DisDetail", "userRoleId=" + ((DiscoverDetailAct2) getActivity()).currentRoleBean.getUserRoleId());
            Log.i("DisDetail", "schoolId=" + ((DiscoverDetailAct2) getActivity()).currentRoleBean.getSchoolId());
            new SendCommentAsync().execute(param);
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(write_comment_edt.getWindowToken(), 0);
        }
    }

    /**
     * Posts the comment on a background thread. Any exception is logged and gives a null result.
     */
    class SendCommentAsync extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/Discovery/comment.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString turns a numeric code into text, so 0 and "0" both pass here.
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        Toast.makeText(mActivity, "评论成功!", Toast.LENGTH_SHORT).show();
                        // A successful post reloads the whole comment list, so the new comment
                        // appears with the server's data.
                        loadCommentData();
                        return;
                    }
                }
                // Shown for a null result or any code other than "0". A JSON error is only logged,
                // with no toast.
                Toast.makeText(mActivity, "评论失败,请重试", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches recommended articles for the current article id. A null or empty result leaves the
     * list unchanged.
     */
    class RecommendTask extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/Discovery/adviseList.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject1;
                try {
                    jsonObject1 = new JSONObject(result);
                    // Here, as in handleData, the code must be the number 0.
                    if (jsonObject1.get("code").equals(0)) {
                        recommendBean.clear();//清除集合
                        recommendBean = new Gson().fromJson(jsonObject1.getString("discovery"),
                                new TypeToken<List<DiscoveryBean>>() {
                                }.getType());
                        // The title row is shown only when at least one recommendation comes back.
                        // An empty result does not hide it again.
                        if (recommendBean.size() > 0) {
                            artcle_title.setVisibility(View.VISIBLE);
                        }
                        recommendAdapter.refrashData(recommendBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Toggles collection of the article. A null result changes nothing and shows no toast.
     */
    class DisCollectionTask extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/Discovery/collect.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String str = jsonObject.getString("code");
                    // Code "1" means the article is now collected and sets the filled icon. Any
                    // other code is shown as uncollected with the empty icon.
                    if (str.equals("1")) {
                        Toast.makeText(mActivity, "收藏成功!", Toast.LENGTH_SHORT).show();
                        collection_img.setImageResource(R.drawable.find_col_d);
                    } else {
                        Toast.makeText(mActivity, "取消收藏成功!", Toast.LENGTH_SHORT).show();
                        collection_img.setImageResource(R.drawable.find_col);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
