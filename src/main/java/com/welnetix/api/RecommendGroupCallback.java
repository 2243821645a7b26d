package com.welnetix.api;

import com.a.a.h;
import com.loopj.android.a.f;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Group;

import java.util.ArrayList;

final class RecommendGroupCallback extends f {
    private final MessageSender callback;

    RecommendGroupCallback(FeedApiClient client, MessageSender callback) {
        this.callback = callback;
    }

    @Override
    public final void a(int statusCode, String content) {
        super.a(statusCode, content);
        new StringBuilder("推荐群组:").append(content);
        // When parsing yields null, only the bare code is sent, so the handler still receives a
        // reply for R.string.recommend_group.
        ArrayList<Group> groups = new h().a(content, new GroupListTypeToken(this).b());
        if (groups != null) {
            callback.sendObject(groups, R.string.recommend_group);
        } else {
            callback.sendWhat(R.string.recommend_group);
        }

    }

    @Override
    public final void a(Throwable throwable, String content) {
        // A connection failure sends nothing.
        super.a(throwable, content);
        new StringBuilder("服务器连接失败:").append(content);
    }
}
