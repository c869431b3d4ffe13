/*
 * A modal consent dialog explains the user agreement and the privacy policy, with two tappable
 * titles in its text that open WebViewActivity on the matching page. The OK button stores the
 * boolean "agree" as true in the private preferences file named SP_NAME and dismisses the dialog.
 * The cancel button dismisses it and then notifies the caller through ProcessCallback. onCreate
 * sets the layout before initUI looks up views, so the lookups find the dialog's widgets.
 */
package com.zalneno.luxurycars.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.ui.WebViewActivity;

import java.util.Random;

public class UserProtocolDialog extends Dialog implements View.OnClickListener{
    public static final String SP_NAME="process_data";
    private Context mContext;
    private Button okButtom,cancelButtom;
    private TextView textview;
    private SharedPreferences sp;
    private ProcessCallback callback;

    public UserProtocolDialog(@NonNull Context context, ProcessCallback callback) {
        super(context, R.style.MyDialog);
        this.mContext=context;
        this.callback=callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protocol_dialog);
        // Touching outside does not close the dialog, so the two buttons carry the user's choice.
        setCanceledOnTouchOutside(false);
        initUI();
        initEvent();
        initSpannable();
        initSp();
    }

    private void initUI(){
        okButtom=findViewById(R.id.process_ok_button);
        cancelButtom=findViewById(R.id.process_cancel_button);
        textview=findViewById(R.id.process_content);
    }

    private void initEvent(){
        okButtom.setOnClickListener(this);
        cancelButtom.setOnClickListener(this);
    }

    private void initSpannable(){
        SpannableStringBuilder builder=new SpannableStringBuilder(
                "尊敬的誉驰行用户：\n" +
                        "为了更好地保障您的用户权益和个人信息安全，优化您的用户体验，我们在此提示您关注我们的《誉驰行二手车用户使用协议》(“用户协议”）和" +
                        "《誉驰行二手车隐私权政策》（“隐私政策”），请您仔细阅读并充分理解相关条款后再点击同意。\n" +
                        "如您点击不同意，您将无法注册誉驰行账号，但您仍然可以进行车源信息的浏览和查询。"
        );
        // The offsets are fixed char indices into the literal above, so any change to the wording
        // before or inside the two titles must move them too. Type 1 opens the agreement page and
        // type 2 the privacy page. EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edges out
        // of the link.
        builder.setSpan(new TextClick(1),52,66,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextClick(2),75,88,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans would still be drawn but taps would never reach
        // TextClick.onClick.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setText(builder);
    }

    private void initSp(){
        sp=mContext.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.process_cancel_button:
                // Declining writes nothing to preferences, so an earlier stored "agree" value is
                // left as it was.
                dismiss();
                callback.whenClose();
                break;
            case R.id.process_ok_button:
                SharedPreferences.Editor editor=sp.edit();
                editor.putBoolean("agree",true);
                // apply() commits the flag to memory at once and writes it to disk in the
                // background.
                editor.apply();
                dismiss();
                break;
        }
    }
    /*协议链接点击事件*/
    private class TextClick extends ClickableSpan{
        /**
         * Only 1 and 2 start an activity; any other value makes a tap do nothing.
         */
        private int type;
        TextClick(int type){
            this.type=type;
        }
        @Override
        public void onClick(View widget) {
            Intent intent=null;
            switch (type){
                case 1:
                    intent=new Intent(mContext,WebViewActivity.class);
                    // Concatenating a new Random uses its default toString, which differs per
                    // instance, so each tap requests a different query string.
                    intent.putExtra("url","https://www.autodealer.example/PrivacyPolicy_user.html?v="+new Random());
                    intent.putExtra("title","《誉驰行二手车用户使用协议》");
                    mContext.startActivity(intent);
                    break;
                case 2:
                    intent=new Intent(mContext,WebViewActivity.class);
                    intent.putExtra("url","https://www.autodealer.example/PrivacyPolicy.html?v="+new Random());
                    intent.putExtra("title","《誉驰行二手车隐私权政策》");
                    mContext.startActivity(intent);
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after super has applied the default link styling, so the yellow color and
            // missing underline replace it.
            ds.setColor(mContext.getResources().getColor(R.color.yellow));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Only the cancel button triggers whenClose; agreeing never calls back.
     */
    public interface ProcessCallback{
        void whenClose();
    }
}
