/*
 * Wraps an OkGo callback so every request shows a LoadingDialog and the JSON reply is unpacked
 * from its rs envelope. onBefore shows the dialog, convertSuccess parses the body and picks the
 * payload, and onAfter hides the dialog again.
 */
package com.telnovan.mobile.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telnovan.mobile.base.BaseEntity;
import com.telnovan.mobile.utils.FastJsonUtil;
import com.telnovan.mobile.utils.ToastUtil;
import com.telnovan.mobile.view.LoadingDialog;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Response;

public abstract class Callback<T> extends AbsCallback<T> {
    private LoadingDialog loading;
    private Context context;

    public Callback(Context context) {
        this.context = context;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // The dialog is built on first use and reused by later requests made with the same
        // Callback.
        if (loading == null) {
            loading = new LoadingDialog(context);
        }
        loading.setMessage("");
        loading.show();
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        int code = response.code();
        if (loading != null) {
            loading.dismiss();
        }
        if (code == 200) {
            String res = StringConvert.create().convertSuccess(response);
            res = res.replace("\r", "").replace("\n", "");
            Log.e("callback", res);
            BaseEntity entity = FastJsonUtil.json2Bean(res, BaseEntity.class);
            // With status success, a non-empty rs.entity is returned; an empty or null entity
            // returns rs.dataList instead, both cast unchecked to T.
            if(entity.getRs().getStatus().equals("success")){
                if (!TextUtils.isEmpty(entity.getRs().getEntity())) {
                    return (T) entity.getRs().getEntity();
                } else {
                    return (T) entity.getRs().getDataList();
                }
            }else {
                ToastUtil.showOnUIThread(entity.getRs().getErrmsg());
                // On any other status the error message is toasted and the literal string error is
                // returned as T, so callers must test for it.
                return (T)"error";
            }
        }
        // Non-200 codes yield null.
        return null;
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        if (loading != null) {
            loading.dismiss();
        }
    }
}
