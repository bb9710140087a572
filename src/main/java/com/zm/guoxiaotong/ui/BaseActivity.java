package com.zm.guoxiaotong.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;

/**
 * Base of the newer screens: the common title bar (layout_common_toolbar), toasts and a progress dialog.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * Sets up the included common title bar: title text, bar colour, and the status bar in that colour
     * darkened by alpha (0-255). The back area closes the screen unless the screen gave it its own listener.
     */
    protected void initToolBar(String title, int color, int alpha) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolBar);
        if (toolbar != null) {
            toolbar.setTitle("");
            toolbar.setBackgroundColor(color);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TextView tvTitle = (TextView) findViewById(R.id.common_tvtitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View left = findViewById(R.id.common_llleft);
        if (left != null && !left.hasOnClickListeners()) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        setStatusBarColor(color, alpha);
    }

    /**
     * A title bar laid over a header image: the bar starts transparent and the status bar is translucent.
     */
    protected void initToolBarForImage(Toolbar toolbar, int alpha, CoordinatorLayout coordinatorLayout) {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        }
    }

    private void setStatusBarColor(int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        getWindow().setStatusBarColor(Color.rgb(red, green, blue));
    }

    protected void toastShow(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
