/*
 * Robolectric tests that drive the mall screens end to end by clicking views and waiting for
 * asynchronous loads. They lean on static helpers imported from NewMeTest for signing in, starting
 * and following activities, pulling lists and calling the backend API directly. Each test
 * registers a new parent through mall(...), so addresses and orders start empty. Orders are either
 * placed through checkout or made directly with order(...), then read back through MyOrderActivity
 * and checked on the server with onServer. The private helpers bundle repeated UI moves: reading
 * the goods grid, choosing a popup row, opening a detail, going to checkout and picking an address
 * on a screen that returns a result.
 */
package com.zm.guoxiaotong.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.OrderDetailBean;
import com.zm.guoxiaotong.ui.MainActivity;
import com.zm.guoxiaotong.ui.discover.SellerDetailActivity;
import com.zm.guoxiaotong.ui.setting.Mall.DistributeStyleActivity;
import com.zm.guoxiaotong.ui.setting.Mall.MallNewActivity;
import com.zm.guoxiaotong.ui.setting.Mall.PayActivity;
import com.zm.guoxiaotong.ui.setting.Mall.ReturnActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static com.zm.guoxiaotong.ui.setting.NewMeTest.api;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.clickForResult;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.giveResult;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.keep;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.logIn;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.mePage;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.next;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.openFromMe;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.order;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.paymentServiceNotifies;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.pause;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.pull;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.register;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.row;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.rows;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.start;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.tap;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.text;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.waitFor;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.waitForFinish;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.waitForText;
import static com.zm.guoxiaotong.ui.setting.NewMeTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points mall of the newer version: the goods list with its banner, tags, filters and paging,
 * the goods detail, checkout with a delivery address, paying (through the billing stand-in, which
 * leaves an order unpaid until the payment service's notice), my orders with their state changes,
 * returns and the order detail, against the backend stand-in's mall/, address/ and pay/ paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MallTest {

    @Before
    public void setUp() {
        NewMeTest.begin();
    }

    @After
    public void tearDown() {
        NewMeTest.releaseAll();
    }

    /** Signs in a new parent and opens the mall from the me page. */
    private static MallNewActivity mall(String childName) throws Exception {
        // The same password is used to register and to log in; the false flag is passed to logIn
        // unchanged.
        String phone = register(childName, "mall2019");
        MainActivity main = mePage(logIn(phone, "mall2019", false));
        // me_card_6 is the card on the me page that opens the mall; the cast throws
        // ClassCastException if that card starts any other activity.
        MallNewActivity mall = (MallNewActivity) openFromMe(main, R.id.me_card_6);
        // Goods load asynchronously, so this waits for at least one grid row; without the wait,
        // callers could read an empty grid.
        waitFor("the goods", () -> rows(mall, R.id.mall_new_recyclerview) > 0);
        return mall;
    }

    /** The names of the goods the grid shows, in order. */
    private static List<String> goods(Activity mall) {
        RecyclerView grid = (RecyclerView) mall.findViewById(R.id.mall_new_recyclerview);
        List<String> names = new ArrayList<String>();
        // Loops up to the adapter's item count rather than the laid-out children, with row(grid,
        // i) supplying the view for each position, so the list follows adapter order.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(grid, i).findViewById(R.id.item_mall_tvname)).getText().toString());
        }
        return names;
    }

    /** Opens a popup of the mall by its button and taps the row at the position. */
    private static void choose(Activity mall, int button, int position) {
        Screens.click(mall, button);
        // The latest popup known to the application shadow is the one the button click just
        // opened. The two assertions check that it showed and that tapping a row dismissed it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.right_listView);
        Screens.click(row(list, position));
        assertFalse(popup.isShowing());
    }

    /** Taps a row of the grid and returns the goods detail it opens, loaded. */
    private static Activity detail(Activity mall, String name) throws Exception {
        // The name must be in the grid as it is currently filtered; the position comes from
        // goods(), so it lines up with the adapter row that row(...) returns.
        int position = goods(mall).indexOf(name);
        Screens.click(row((RecyclerView) mall.findViewById(R.id.mall_new_recyclerview), position));
        Activity detail = next(mall);
        // Waiting for the name makes sure the detail has loaded its own data, not just opened.
        waitForText(detail, name);
        return detail;
    }

    /** Buys the goods from its detail: the checkout screen. */
    private static Activity buy(Activity detail) throws Exception {
        // pause() is called before every click that submits a request in these tests; the checkout
        // is whatever activity the detail's OK button starts.
        pause();
        Screens.click(detail, R.id.malldetail_btok);
        return next(detail);
    }

    /** Adds an address in the address screen that checkout opens and picks it. */
    private static void pickNewAddress(Activity checkout, String consignee) throws Exception {
        // clickForResult returns the Intent that checkout started for a result. Its fromtag
        // "address" marks this entry point, while the mall menu opens the same screen with "mall".
        Intent request = clickForResult(checkout, R.id.distribute_rladdress);
        assertEquals("address", request.getStringExtra("fromtag"));
        Activity addresses = keep(Screens.follow(request));
        // A freshly registered parent has no addresses, so the empty-list notice must show before
        // anything is added.
        assertTrue(Screens.shows(addresses, "暂无收货地址"));
        Screens.type(addresses, R.id.address_etconsignee, consignee);
        Screens.type(addresses, R.id.address_etmobile, "13712345678");
        Screens.type(addresses, R.id.address_etprovincecity, "北京市海淀区");
        Screens.type(addresses, R.id.address_etaddress, "阳光路8号院2号楼");
        pause();
        Screens.click(addresses, R.id.address_btadd);
        waitForText(addresses, consignee);
        // The toast is read only after the new consignee appears in the list, once the add request
        // has finished.
        assertEquals("添加成功", Screens.toast());
        ListView list = (ListView) addresses.findViewById(R.id.address_listview);
        // The list holds one address, so position 0 is the one just added. Clicking it finishes
        // the screen, and giveResult hands its result back to checkout, which then shows the name,
        // phone and address asserted by the caller.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitForFinish(addresses);
        giveResult(checkout, request, addresses);
    }

    private static String uid() {
        // The signed-in user's id as a string, the form the uid argument of the API calls takes.
        return String.valueOf(NimApplication.getInstance().getCurrentUser().getId());
    }

    /** Adds a delivery address as the address screen does; returns its id. */
    private static String address() throws Exception {
        // Adds an address through the same API call the address screen uses and expects code 200.
        // The id comes from element 0 of the list, which is this address only because each test
        // calls address() at most once, for a fresh user.
        assertEquals(200, api().getAddMessage("0", uid(), "周家长", "阳光路6号", "13712345678", "1", "北京市海淀区").execute().body().code);
        return String.valueOf(api().getAddressList(uid()).execute().body().getData().get(0).getId());
    }

    private static OrderDetailBean.DataBean onServer(int orderId) throws Exception {
        // Reads an order straight from the server, so these assertions do not depend on what any
        // screen shows.
        return api().getOrderDetail(String.valueOf(orderId)).execute().body().getData();
    }

    private static MyOrderActivity orders() throws Exception {
        // The orders list loads asynchronously, so callers get the activity only once at least one
        // row is shown; a user with no orders would make this wait fail.
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
        waitFor("the orders", () -> rows(orders, R.id.order_recyclerview) > 0);
        return orders;
    }

    private static void tab(MyOrderActivity orders, int id) {
        // The order tabs are switched with tap(...) rather than Screens.click.
        tap(orders.findViewById(id));
    }

    private static View orderRow(Activity orders, int position) {
        return row((RecyclerView) orders.findViewById(R.id.order_recyclerview), position);
    }

    private static String rowText(Activity orders, int position, int id) {
        return ((TextView) orderRow(orders, position).findViewById(id)).getText().toString();
    }

    /** Taps a button of an order row and confirms in the dialog it opens. */
    private static void confirm(Activity orders, int position, int button) {
        Screens.click(orderRow(orders, position).findViewById(button));
        // The latest dialog is the one the row button just opened, and dialog_version_btok
        // confirms it, so this helper only works for buttons that open such a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.click(dialog.findViewById(R.id.dialog_version_btok));
    }

    // ---- the points mall and the goods detail

    @Test
    public void mallShowsBannerTagsAndItsFiltersChangeTheGoodsShown() throws Exception {
        MallNewActivity mall = mall("周小山");
        // Unfiltered, the grid shows four goods, the banner has two pages and the tag row has four
        // entries.
        assertEquals(4, goods(mall).size());
        ViewPager banner = (ViewPager) ((ViewGroup) mall.findViewById(R.id.mall_new_clclerview)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        RecyclerView tags = (RecyclerView) mall.findViewById(R.id.mall_new_recyclerview_tag);
        assertEquals(4, tags.getAdapter().getItemCount());
        assertEquals("图书文具", ((TextView) row(tags, 1).findViewById(R.id.item_malltag_tv)).getText().toString());

        // Tapping the tag at position 1 narrows the grid from four goods to two.
        Screens.click(row(tags, 1));
        waitFor("the books", () -> goods(mall).size() == 2);
        assertTrue(goods(mall).contains("《夏洛的网》"));
        assertTrue(goods(mall).contains("彩色铅笔套装"));

        // Row 2 of the cbtag1 popup narrows the grid again, to one item, and the checkbox takes
        // the chosen row's label as its text.
        choose(mall, R.id.mall_new_cbtag1, 2);
        waitFor("the stationery", () -> goods(mall).size() == 1);
        assertEquals("彩色铅笔套装", goods(mall).get(0));
        assertEquals("文具", text(mall, R.id.mall_new_cbtag1));

        // Row 0 of each popup clears that filter, which brings the grid back to four before the
        // next filter is tried.
        choose(mall, R.id.mall_new_cbtag1, 0);
        waitFor("all goods", () -> goods(mall).size() == 4);
        // Rows 4 and 3 of the cbtag2 popup each select a different subset: one item, then two.
        choose(mall, R.id.mall_new_cbtag2, 4);
        waitFor("the group buys", () -> goods(mall).size() == 1);
        assertEquals("营养早餐礼盒", goods(mall).get(0));
        assertEquals("拼团", text(mall, R.id.mall_new_cbtag2));
        choose(mall, R.id.mall_new_cbtag2, 3);
        waitFor("the new goods", () -> goods(mall).size() == 2 && goods(mall).contains("亲子运动会门票"));

        choose(mall, R.id.mall_new_cbtag2, 0);
        waitFor("all goods again", () -> goods(mall).size() == 4);
        choose(mall, R.id.mall_new_cbtag4, 0);
        // The wait checks both size and first item, because the list briefly holds the old order
        // while the sorted one reloads; the next line then checks the whole ascending order.
        waitFor("cheapest first", () -> goods(mall).size() == 4 && "彩色铅笔套装".equals(goods(mall).get(0)));
        assertEquals("[彩色铅笔套装, 亲子运动会门票, 《夏洛的网》, 营养早餐礼盒]", goods(mall).toString());
        assertEquals("价格升序", text(mall, R.id.mall_new_cbtag4));
        // Row 1 of the sort popup reverses the order, putting the dearest item first.
        choose(mall, R.id.mall_new_cbtag4, 1);
        waitFor("dearest first", () -> "营养早餐礼盒".equals(goods(mall).get(0)));

        // Pulling with true asks for more. All four goods are already loaded, so a toast reports
        // that everything is loaded and the count stays at four.
        pull(mall, R.id.mall_pulltorefresh, true);
        assertEquals("已加载全部", Screens.toast());
        assertEquals(4, goods(mall).size());

        // the banner opens the goods it shows
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        // Under Robolectric the banner has no pages until it is measured, because ViewPager fills
        // its children during measure; measuring and laying it out gives it a first page to click.
        banner.layout(0, 0, 1080, 540);
        Screens.click(banner.getChildAt(0));
        Activity detail = next(mall);
        assertEquals(MallDetailActivity.class, detail.getClass());
        // The banner's page passes the goods id to MallDetailActivity as the int extra "bean".
        assertEquals(802, detail.getIntent().getIntExtra("bean", 0));
    }

    @Test
    public void goodsDetailShowsTheGoodsAndFollowsTheSeller() throws Exception {
        MallNewActivity mall = mall("周小河");
        Activity detail = detail(mall, "《夏洛的网》");
        // The price is shown with two decimals, and the other line starts with the points cost and
        // stock.
        assertEquals("25.00", text(detail, R.id.malldetail_tvprice));
        assertTrue(text(detail, R.id.malldetail_tvother).startsWith("可用500积分，库存"));
        assertEquals(1, rows(detail, R.id.malldetail_recyclerview));
        // The seller's name loads on its own, so the test waits for it before reading the follow
        // box.
        waitForText(detail, "校园书店");
        CheckBox follow = (CheckBox) detail.findViewById(R.id.discdetail_seller_checkbox_follow);
        assertEquals("+ 关注", follow.getText().toString());

        Screens.click(follow);
        waitForText(detail, "√ 已关注");
        // the server keeps it: the detail opened again shows the seller followed
        Activity again = start(MallDetailActivity.class, detail.getIntent());
        // Reopening the detail from the same Intent shows the seller as followed, which shows the
        // follow is kept on the server and not only on the box.
        waitForText(again, "√ 已关注");
        Screens.click(follow);
        waitForText(detail, "+ 关注");
        Activity third = start(MallDetailActivity.class, detail.getIntent());
        // The test waits for the seller's name before reading the box, so it does not read the
        // state of a detail that has not loaded yet.
        waitForText(third, "校园书店");
        assertEquals("+ 关注", ((CheckBox) third.findViewById(R.id.discdetail_seller_checkbox_follow)).getText().toString());

        // Tapping the seller frame opens SellerDetailActivity, with the seller id as the string
        // extra authorId.
        Screens.click(detail, R.id.discdetail_flseller);
        Activity seller = next(detail);
        assertEquals(SellerDetailActivity.class, seller.getClass());
        assertEquals("602", seller.getIntent().getStringExtra("authorId"));

        // detail() reads from the mall grid again, so the mall activity is the one that starts
        // this second detail.
        Activity group = detail(mall, "营养早餐礼盒");
        assertTrue(text(group, R.id.malldetail_tvother).contains("在拼团，还差"));
        assertTrue(Screens.shows(group, "该商品不支持退货"));
        assertTrue(Screens.shows(group, "五人成团"));
    }

    // ---- checkout and paying

    @Test
    public void checkoutWithANewAddressMakesAnUnpaidOrderThatThePaymentServicePays() throws Exception {
        MallNewActivity mall = mall("周小溪");
        Activity checkout = buy(detail(mall, "彩色铅笔套装"));
        // By default checkout offers self pickup at the shop, and the address row stays hidden.
        assertEquals(DistributeStyleActivity.class, checkout.getClass());
        assertTrue(Screens.shows(checkout, "到店自提（北京市海淀区阳光路12号 校园书店）"));
        assertEquals(View.GONE, checkout.findViewById(R.id.distribute_rladdress).getVisibility());

        RecyclerView styles = (RecyclerView) checkout.findViewById(R.id.distribute_recyclerview);
        assertEquals(3, styles.getAdapter().getItemCount());
        // Choosing the second of three delivery styles shows the address row. Submitting before an
        // address is chosen is refused with a toast.
        Screens.click(row(styles, 1).findViewById(R.id.item_distribute_rb));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.distribute_rladdress).getVisibility());
        assertTrue(Screens.shows(checkout, "请选择收货地址"));
        pause();
        Screens.click(checkout, R.id.distribute_btsubmit);
        assertEquals("请选择收货地址", Screens.toast());

        pickNewAddress(checkout, "周妈妈");
        assertEquals("周妈妈  13712345678", text(checkout, R.id.distribute_tvphone));
        assertEquals("北京市海淀区 阳光路8号院2号楼", text(checkout, R.id.distribute_tvaddress));
        // Typing 250 characters triggers a toast, and the note field keeps only its first 200.
        Screens.type(checkout, R.id.distribute_etmessage, "字".repeat(250));
        assertEquals("您输入的数字超过了限制", Screens.toast());
        assertEquals(200, text(checkout, R.id.distribute_etmessage).length());
        Screens.type(checkout, R.id.distribute_etmessage, "请周末送达");
        pause();
        Screens.click(checkout, R.id.distribute_btsubmit);
        Activity pay = next(checkout);
        assertEquals("下单成功", Screens.toast());
        assertEquals(PayActivity.class, pay.getClass());
        // The pay screen receives the new order's id in the extra named goodsId, which is how the
        // test finds the order on the server.
        int orderId = pay.getIntent().getIntExtra("goodsId", 0);
        OrderDetailBean.DataBean made = onServer(orderId);
        // A new order has status 100 and carries the chosen consignee, with province and street
        // joined into one address.
        assertEquals(100, made.getOrderStatus());
        assertEquals("周妈妈", made.getConsignee());
        assertEquals("北京市海淀区阳光路8号院2号楼", made.getAddress());

        pause();
        // Paying moves on to my orders with a toast, and finishes checkout. The status stays 100,
        // because the payment itself is only settled by the payment service's notice.
        Screens.click(pay, R.id.pay_btalipay);
        Activity orders = next(pay);
        assertEquals("订单尚未支付", Screens.toast());
        assertEquals(MyOrderActivity.class, orders.getClass());
        assertTrue(checkout.isFinishing());
        waitFor("the order", () -> rows(orders, R.id.order_recyclerview) == 1);
        assertEquals("待付款", rowText(orders, 0, R.id.item_order_tvstate));
        assertEquals("去支付", rowText(orders, 0, R.id.item_order_button2));
        assertEquals("我的备注：请周末送达", rowText(orders, 0, R.id.item_order_tvmessage1));
        assertEquals(100, onServer(orderId).getOrderStatus());

        // After the notice reports code 200, pulling with false reloads the list. The row then
        // shows the sent state, a confirm button and the courier line.
        assertTrue(paymentServiceNotifies(orderId).contains("\"code\":200"));
        pull(orders, R.id.order_pulltorefresh, false);
        waitFor("the sent order", () -> "已发货".equals(rowText(orders, 0, R.id.item_order_tvstate)));
        assertEquals("确认收货", rowText(orders, 0, R.id.item_order_button1));
        assertTrue(rowText(orders, 0, R.id.item_order_tvsendstyle).startsWith("配送方式：物流快递  顺丰速运(SF"));
    }

    @Test
    public void anOrderStaysUnpaidUntilThePaymentServiceSaysItIsPaid() throws Exception {
        mall("周小泉");
        // The order is made directly through the API for goods 802, using the id of a freshly
        // added address.
        int orderId = order(802, "2", address());
        // the payment service has no bill yet
        assertTrue(paymentServiceNotifies(orderId).contains("订单未发起支付"));

        MyOrderActivity orders = orders();
        // The row's pay button reopens PayActivity with the order id as goodsId and tag 1.
        assertEquals("去支付", rowText(orders, 0, R.id.item_order_button2));
        Screens.click(orderRow(orders, 0).findViewById(R.id.item_order_button2));
        Activity pay = next(orders);
        assertEquals(orderId, pay.getIntent().getIntExtra("goodsId", 0));
        assertEquals(1, pay.getIntent().getIntExtra("tag", 0));
        pause();
        Screens.click(pay, R.id.pay_btwechat);
        next(pay);
        assertEquals("订单尚未支付", Screens.toast());
        assertEquals(100, onServer(orderId).getOrderStatus());

        // Only the payment service's notice moves the status from 100 to 150.
        paymentServiceNotifies(orderId);
        assertEquals(150, onServer(orderId).getOrderStatus());
        // paid: asking to pay again is refused
        Activity again = start(PayActivity.class, new Intent().putExtra("goodsId", orderId).putExtra("tag", 1));
        // A pay screen opened for the already paid order refuses with a toast and stays open
        // instead of moving on.
        pause();
        Screens.click(again, R.id.pay_btalipay);
        waitForToast("订单无需支付");
        assertFalse(again.isFinishing());
    }

    @Test
    public void checkoutAndAddressFieldsAreChecked() throws Exception {
        MallNewActivity mall = mall("周小雪");
        Activity checkout = buy(detail(mall, "亲子运动会门票"));
        // self pickup only, and still an address is asked for
        assertEquals(1, rows(checkout, R.id.distribute_recyclerview));
        pause();
        Screens.click(checkout, R.id.distribute_btsubmit);
        assertEquals("请选择收货地址", Screens.toast());

        // the mall's menu: 收货地址
        choose(mall, R.id.mall_new_rlright, 1);
        Activity addresses = next(mall);
        assertEquals(AddressManagerActivity.class, addresses.getClass());
        assertEquals("mall", addresses.getIntent().getStringExtra("fromtag"));
        Screens.type(addresses, R.id.address_etconsignee, "周爸爸");
        pause();
        Screens.click(addresses, R.id.address_btadd);
        // Missing fields are refused before the phone number is checked; the seven-digit number
        // then fails the format check.
        assertEquals("请补充完信息", Screens.toast());
        Screens.type(addresses, R.id.address_etprovincecity, "北京市海淀区");
        Screens.type(addresses, R.id.address_etaddress, "阳光路9号");
        Screens.type(addresses, R.id.address_etmobile, "1371234");
        pause();
        Screens.click(addresses, R.id.address_btadd);
        assertEquals("请填写正确的手机号码!", Screens.toast());
        // The server still lists no addresses, so neither refused attempt sent a request.
        assertTrue(api().getAddressList(uid()).execute().body().getData().isEmpty());
        Screens.type(addresses, R.id.address_etmobile, "13712345679");
        pause();
        Screens.click(addresses, R.id.address_btadd);
        // The first address saved is marked as the default in its row.
        waitForText(addresses, "周爸爸  13712345679  [默认]");

        // checkout opened again takes the default address; a note with a sign the server can't take is refused
        Activity again = start(DistributeStyleActivity.class, checkout.getIntent());
        // The test waits until the local database's default-address table holds one row before it
        // types the note.
        waitFor("the default address", () -> NimApplication.getInstance().getDaoSession().getAddressDefaultBeanDao().count() == 1);
        Screens.type(again, R.id.distribute_etmessage, "东门%取票");
        pause();
        Screens.click(again, R.id.distribute_btsubmit);
        // A note containing % is refused on the device, and the server's order list stays empty.
        assertEquals("内容包含非法字符{`^%|\\}", Screens.toast());
        String studentId = String.valueOf(NimApplication.getInstance().getCurrentChild().getId());
        assertTrue(api().getOrderList("2", 1, studentId, uid(), 0, 0, 0).execute().body().getDataBean().getList().isEmpty());

        Screens.type(again, R.id.distribute_etmessage, "东门取票");
        pause();
        Screens.click(again, R.id.distribute_btsubmit);
        // With a plain note, the order is placed, the pay screen opens, and the note is stored as
        // the order's postscript.
        assertEquals(PayActivity.class, next(again).getClass());
        assertEquals("东门取票", api().getOrderList("2", 1, studentId, uid(), 0, 0, 0).execute().body().getDataBean()
                .getList().get(0).getPostscript());
    }

    // ---- my orders, returns and the order detail

    @Test
    public void myOrdersPageByTabAndCancelConfirmAndDeleteChangeTheirState() throws Exception {
        mall("周小云");
        String addressId = address();
        List<Integer> made = new ArrayList<Integer>();
        // Eleven orders means the list needs a second page, because the first page shows ten rows.
        for (int i = 0; i < 11; i++) {
            made.add(order(802, "2", addressId));
        }
        int paid = made.get(0);
        // Only the first order is paid and notified, which leaves one order sent and ten unpaid.
        api().getAlipayMsg(paid).execute();
        paymentServiceNotifies(paid);

        MyOrderActivity orders = orders();
        assertEquals(10, rows(orders, R.id.order_recyclerview));
        pull(orders, R.id.order_pulltorefresh, true);
        waitFor("the second page", () -> rows(orders, R.id.order_recyclerview) == 11);
        pull(orders, R.id.order_pulltorefresh, true);
        // A second pull-up finds nothing more, and the bottom marker appears.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.order_tvbottom).getVisibility());

        tab(orders, R.id.order_rbpay);
        waitFor("the unpaid", () -> rows(orders, R.id.order_recyclerview) == 10);
        // Cancelling the top unpaid row changes made.get(10), the newest order, to status 998.
        // This shows the list is ordered newest first.
        confirm(orders, 0, R.id.item_order_button1);
        waitFor("the cancel", () -> rows(orders, R.id.order_recyclerview) == 9);
        assertEquals(998, onServer(made.get(10)).getOrderStatus());

        tab(orders, R.id.order_rbget);
        waitFor("the sent", () -> rows(orders, R.id.order_recyclerview) == 1);
        assertEquals("确认收货", rowText(orders, 0, R.id.item_order_button1));
        // Confirming receipt empties the sent tab and sets status 900 on the paid order.
        confirm(orders, 0, R.id.item_order_button1);
        waitFor("the confirmation", () -> orders.findViewById(R.id.order_ivnull).getVisibility() == View.VISIBLE);
        assertEquals(900, onServer(paid).getOrderStatus());

        tab(orders, R.id.order_rbover);
        // The closed tab holds the cancelled order above the completed one. Deleting the cancelled
        // order removes it from the list, and the server no longer finds it.
        waitFor("the closed", () -> rows(orders, R.id.order_recyclerview) == 2);
        assertEquals("已取消", rowText(orders, 0, R.id.item_order_tvstate));
        assertEquals("已完成", rowText(orders, 1, R.id.item_order_tvstate));
        assertEquals("再次购买", rowText(orders, 1, R.id.item_order_button1));
        confirm(orders, 0, R.id.item_order_ivdelete);
        waitFor("the delete", () -> rows(orders, R.id.order_recyclerview) == 1);
        assertEquals("订单不存在", api().getOrderDetail(String.valueOf(made.get(10))).execute().body().msg);
    }

    @Test
    public void aReturnIsAskedForThenItsCourierIsToldAsTheFormChecksIt() throws Exception {
        mall("周小雨");
        String addressId = address();
        // Two orders for different goods, both paid and notified, so both show under the sent tab.
        int byCourier = order(801, "2", addressId);
        int toShop = order(802, "2", addressId);
        for (int id : new int[]{byCourier, toShop}) {
            api().getAlipayMsg(id).execute();
            paymentServiceNotifies(id);
        }
        MyOrderActivity orders = orders();
        tab(orders, R.id.order_rbget);
        waitFor("the sent", () -> rows(orders, R.id.order_recyclerview) == 2);
        assertEquals("申请退货", rowText(orders, 0, R.id.item_order_button2));
        // Each confirmed return moves that row out of the sent tab; after the second, the empty
        // view shows.
        confirm(orders, 0, R.id.item_order_button2);
        waitFor("the first return", () -> rows(orders, R.id.order_recyclerview) == 1);
        confirm(orders, 0, R.id.item_order_button2);
        waitFor("the second return", () -> orders.findViewById(R.id.order_ivnull).getVisibility() == View.VISIBLE);

        tab(orders, R.id.order_rbruturn);
        waitFor("the returns", () -> rows(orders, R.id.order_recyclerview) == 2);
        // Row 1 is the older order, and its return form shows the goods from that order.
        assertEquals("填写退货信息", rowText(orders, 1, R.id.item_order_button2));
        Screens.click(orderRow(orders, 1).findViewById(R.id.item_order_button2));
        ReturnActivity form = (ReturnActivity) next(orders);
        assertEquals("《夏洛的网》", text(form, R.id.item_order_tvmallname));
        pause();
        // The courier name is checked before the courier number; each empty field is refused with
        // its own toast.
        Screens.click(form, R.id.return_btsubmit);
        assertEquals("快递名称为空", Screens.toast());
        Screens.type(form, R.id.return_etname, "顺丰速运");
        pause();
        Screens.click(form, R.id.return_btsubmit);
        assertEquals("快递单号为空", Screens.toast());
        Screens.type(form, R.id.return_etnumber, "SF1234567890");
        Screens.type(form, R.id.return_etmessage, "书页破损");
        pause();
        Screens.click(form, R.id.return_btsubmit);
        waitForFinish(form);
        // After the form finishes, the returns list refreshes, and the row shows the courier with
        // its number and the note.
        waitFor("the courier", () -> rowText(orders, 1, R.id.item_order_tvsendstyle).contains("SF1234567890"));
        assertEquals("退货方式：物流快递  顺丰速运(SF1234567890)", rowText(orders, 1, R.id.item_order_tvsendstyle));
        assertEquals("退货备注：书页破损", rowText(orders, 1, R.id.item_order_tvmessage1));

        // brought to the shop: no courier fields needed
        Screens.click(orderRow(orders, 0).findViewById(R.id.item_order_button2));
        ReturnActivity shop = (ReturnActivity) next(orders);
        ((Spinner) shop.findViewById(R.id.return_spinner)).setSelection(1);
        // Spinner position 1 picks the return to the shop, and settle() lets the selection take
        // effect before submitting without any courier fields.
        Screens.settle();
        pause();
        Screens.click(shop, R.id.return_btsubmit);
        waitForFinish(shop);
        waitFor("the way back", () -> rowText(orders, 0, R.id.item_order_tvsendstyle).length() > 0);
        // The row now shows the way back as a return to the shop, and the line is visible.
        assertEquals("退货方式：送货到店", rowText(orders, 0, R.id.item_order_tvsendstyle));
        assertEquals(View.VISIBLE, orderRow(orders, 0).findViewById(R.id.item_order_tvsendstyle).getVisibility());
    }

    @Test
    public void goodsThatCannotBeReturnedAreRefusedAndTheOrderStaysSent() throws Exception {
        mall("周小风");
        // The order for goods 803 is paid and notified, so its return button is offered.
        int orderId = order(803, "3", address());
        api().getAlipayMsg(orderId).execute();
        paymentServiceNotifies(orderId);
        MyOrderActivity orders = orders();
        confirm(orders, 0, R.id.item_order_button2);
        // Asking for a return is refused with a toast, and the status stays at 150.
        waitForToast("该商品不支持退货");
        assertEquals(150, onServer(orderId).getOrderStatus());
        // nor can a sent order be cancelled
        BaseModel cancel = api().getOrderMsg(orderId, 0).execute().body();
        // Cancelling through the API is also refused for an order in this state.
        assertEquals("订单当前不能取消", cancel.msg);
    }

    @Test
    public void orderDetailShowsTheOrderAndOpensCustomerService() throws Exception {
        mall("周小星");
        int orderId = order(802, "2", address());
        // The order detail takes the order id as the string extra "order".
        Activity detail = start(OrderDetailActivity.class, new Intent().putExtra("order", String.valueOf(orderId)));
        waitForText(detail, "彩色铅笔套装");
        assertEquals("待付款", text(detail, R.id.orderdetail_tvstate));
        assertEquals("周家长", text(detail, R.id.orderdetail_tvname));
        assertEquals("13712345678", text(detail, R.id.orderdetail_tvphone));
        assertEquals("北京市海淀区阳光路6号", text(detail, R.id.orderdetail_tvaddress));
        // The detail shows the order's state, the consignee's details, the price with two decimals
        // and the order number.
        assertEquals("3.00", text(detail, R.id.orderdetail_tvprice));
        assertEquals("G802", text(detail, R.id.orderdetail_tvorderid));

        // The customer-service button keeps the detail open. Its effect is checked in the log
        // entries under the tag Unicorn, where some entry must contain the order-detail title.
        Screens.click(detail, R.id.orderdetail_btservice);
        assertFalse(detail.isFinishing());
        boolean asked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unicorn")) {
            asked |= item.msg.contains("订单详情");
        }
        assertTrue(asked);
    }
}
