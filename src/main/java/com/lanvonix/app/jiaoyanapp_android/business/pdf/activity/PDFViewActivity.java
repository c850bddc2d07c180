/*
 * Displays a remote PDF. invoke passes a PdfBean as a serializable extra, and onCreate sets the
 * title from it and downloads its url into the cache folder. On success, showPages renders every
 * page into a bitmap and appends it to ll_pages as an ImageView. A failed download or a failed
 * open is reported only by a toast.
 */
package com.lanvonix.app.jiaoyanapp_android.business.pdf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvonix.app.jiaoyanapp_android.R;
import com.lanvonix.app.jiaoyanapp_android.base.ui.BaseFragmentActivity;
import com.lanvonix.app.jiaoyanapp_android.business.pdf.bean.PdfBean;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

/**
 * Shows a PDF under its name: the url is downloaded into the cache folder, and each page is rendered
 * with PdfRenderer.
 */
public class PDFViewActivity extends BaseFragmentActivity {
    private static final String PDF_BEAN = "PdfBean";

    private LinearLayout ll_pages;

    public static void invoke(Context context, PdfBean pdfBean) {
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra(PDF_BEAN, pdfBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_view_activity);
        ll_pages = findViewById(R.id.ll_pages);
        PdfBean pdfBean = (PdfBean) getIntent().getSerializableExtra(PDF_BEAN);
        ((TextView) findViewById(R.id.tv_title)).setText(pdfBean.getName());
        // Every download is written under the same name, document.pdf, so a later download
        // replaces the earlier file.
        OkHttpUtils.get().url(pdfBean.getUrl()).build().execute(new FileCallBack(getCacheDir().getAbsolutePath(), "document.pdf") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PDFViewActivity.this, "PDF下载失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(File response, int id) {
                showPages(response);
            }
        });
    }

    private void showPages(File file) {
        try {
            // Opened read-only; an IOException from opening or rendering leaves the loop, keeps
            // any pages already added and shows the failure toast.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Pages are scaled to the screen width, keeping the page's aspect ratio: on a 1080
                // px wide screen a 612×792 page is 1080 × 792 / 612 = 1397 px high, after integer
                // division.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent, so it is filled white first; parts of a page with
                // no painted background would otherwise stay transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                ll_pages.addView(imageView);
            }
            renderer.close();
        } catch (IOException e) {
            Toast.makeText(this, "PDF打开失败", Toast.LENGTH_LONG).show();
        }
    }
}
