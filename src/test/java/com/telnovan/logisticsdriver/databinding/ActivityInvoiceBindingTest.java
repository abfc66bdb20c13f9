package com.telnovan.logisticsdriver.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.logisticsdriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The generated ActivityInvoiceBinding of the first commit, made through DataBindingUtil from the
 * activity_invoice layout: its fields are the views of the layout, and its included title and
 * bottom bars are bindings of their own whose fields are the views of the included layouts.
 * A plain Application keeps the app's start-up work (location, alarms) out of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityInvoiceBindingTest {

    private LayoutInflater inflater() {
        return LayoutInflater.from(RuntimeEnvironment.getApplication());
    }

    @Test
    public void inflateGivesTheLayoutsViews() {
        ActivityInvoiceBinding binding =
                DataBindingUtil.inflate(inflater(), R.layout.activity_invoice, null, false);

        assertNotNull(binding);
        assertTrue(binding instanceof ActivityInvoiceBindingImpl);
        View root = binding.getRoot();
        assertTrue(root instanceof android.widget.LinearLayout);
        // The root's "layout/activity_invoice_0" tag is cleared once bound.
        assertNull(root.getTag());

        assertSame(root.findViewById(R.id.tv_shipment_no), binding.tvShipmentNo);
        assertSame(root.findViewById(R.id.tv_delivery_no), binding.tvDeliveryNo);
        assertSame(root.findViewById(R.id.tv_shop_address), binding.tvShopAddress);
        assertSame(root.findViewById(R.id.tv_shop_name), binding.tvShopName);
        assertSame(root.findViewById(R.id.ll_invoice_list), binding.llInvoiceList);
        assertSame(root.findViewById(R.id.tv_order_total), binding.tvOrderTotal);
        assertSame(root.findViewById(R.id.tv_recieve_total), binding.tvRecieveTotal);
        assertTrue(binding.recyclerView instanceof RecyclerView);
        assertSame(root.findViewById(R.id.recyclerView), binding.recyclerView);
        assertTrue(binding.btOk instanceof Button);
        assertSame(root.findViewById(R.id.bt_ok), binding.btOk);
        // The list lies inside the box that holds the lines.
        assertSame(binding.llInvoiceList, binding.recyclerView.getParent());
    }

    @Test
    public void includedTitleAndBottomBarsAreTheirOwnBindings() {
        ActivityInvoiceBinding binding =
                DataBindingUtil.inflate(inflater(), R.layout.activity_invoice, null, false);
        View root = binding.getRoot();

        TitleActivityBinding title = binding.titleBar;
        assertNotNull(title);
        assertTrue(title instanceof TitleActivityBindingImpl);
        // The include's id is on the included layout's root.
        assertSame(root.findViewById(R.id.title_bar), title.getRoot());
        assertTrue(title.ivBack instanceof ImageView);
        assertSame(title.getRoot().findViewById(R.id.iv_back), title.ivBack);
        assertSame(title.getRoot().findViewById(R.id.iv_refresh), title.ivRefresh);
        assertSame(title.getRoot().findViewById(R.id.tv_activity_title), title.tvActivityTitle);

        BottomMainBinding bottom = binding.bottomBar;
        assertNotNull(bottom);
        assertTrue(bottom instanceof BottomMainBindingImpl);
        assertSame(root.findViewById(R.id.bottom_bar), bottom.getRoot());
        assertTrue(bottom.tvUsername instanceof TextView);
        assertSame(bottom.getRoot().findViewById(R.id.tv_username), bottom.tvUsername);
        assertSame(bottom.getRoot().findViewById(R.id.tv_appversion), bottom.tvAppversion);

        // Each included root leads back to its own binding, not to the including one.
        assertSame(title, DataBindingUtil.bind(title.getRoot()));
        assertSame(bottom, DataBindingUtil.bind(bottom.getRoot()));
        assertSame(binding, DataBindingUtil.bind(root));
    }

    @Test
    public void bindOfAPlainlyInflatedLayoutFindsTheBindingClassByTheRootTag() {
        View root = inflater().inflate(R.layout.activity_invoice, null);
        assertEquals("layout/activity_invoice_0", root.getTag());

        ActivityInvoiceBinding binding = DataBindingUtil.bind(root);

        assertNotNull(binding);
        assertSame(root, binding.getRoot());
        assertSame(root.findViewById(R.id.bt_ok), binding.btOk);
        assertSame(root.findViewById(R.id.iv_back), binding.titleBar.ivBack);
        assertSame(root.findViewById(R.id.tv_username), binding.bottomBar.tvUsername);
    }
}
