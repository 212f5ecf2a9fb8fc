package com.jy.taofanfan.ui.category.model;

import android.content.Context;

import com.android.libs.util.GsonUtils;
import com.android.libs.util.IOUtil;
import com.jy.taofanfan.bean.CategoryBean;
import com.jy.taofanfan.bean.TBeans;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.ui.category.contract.CategoryContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;

public class CategoryModelImpl implements CategoryContract.CategoryModel {

    private ApiClient apiClient = ApiClient.getInstance();

    @Override
    public void loadCategories(final Context context, final BaseObserver<CategoryBean[]> observer) {
        Observable<CategoryBean[]> observable = Observable.create(new ObservableOnSubscribe<CategoryBean[]>() {
            @Override
            public void subscribe(ObservableEmitter<CategoryBean[]> emitter) {
                try {
                    InputStream in = context.getAssets().open("category");
                    String json = IOUtil.in2String(in);
                    emitter.onNext(GsonUtils.parseJson(json, CategoryBean[].class));
                    emitter.onComplete();
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        apiClient.subscribe(observable, observer);
    }

    @Override
    public void loadTabItems(String keyword, String catId, int page, int pageSize, BaseObserver<TBeans<TabItemBean>> observer) {
        Observable<TBeans<TabItemBean>> observable = apiClient.getApi().searchOptional(keyword, catId == null ? "" : catId, "tk_total_commi_des", page, pageSize, "taobao");
        apiClient.subscribe(observable, observer);
    }
}
