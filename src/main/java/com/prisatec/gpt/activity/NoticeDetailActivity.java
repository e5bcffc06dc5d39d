/*
 * Shows one notice passed in as the Serializable msg extra: its title, its send time, a sender
 * line, and its content rendered from HTML through Html.fromHtml.
 */
package com.prisatec.gpt.activity;

import android.text.Html;
import android.widget.TextView;

import com.ralsabex.hostms.Message;
import com.prisatec.gpt.R;
import com.prisatec.gpt.base.SubBaseActivity;

public class NoticeDetailActivity extends SubBaseActivity {
    @Override
    protected void setContent() {
        setContentView(R.layout.activity_notice_detail);
    }

    @Override
    protected void initContent() {
        TextView tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
        TextView tv_notice_time = (TextView) findViewById(R.id.tv_notice_time);
        TextView html_content = (TextView) findViewById(R.id.html_content);
        TextView tv_notice_office = (TextView) findViewById(R.id.tv_notice_office);
        setMyTitle("公告详细");
        // The intent must carry msg. Without it msg is null and the first getTitle call throws.
        Message msg = (Message) getIntent().getSerializableExtra("msg");
        tv_notice_title.setText(msg.getTitle());
        tv_notice_time.setText(msg.getSendTime());
        html_content.setText(Html.fromHtml(msg.getContent()));
        // The sender is shown after the fixed 发布者： label.
        String text = "发布者：" + msg.getSender();
        tv_notice_office.setText(text);
    }

    @Override
    protected void initEvent() {

    }
}
