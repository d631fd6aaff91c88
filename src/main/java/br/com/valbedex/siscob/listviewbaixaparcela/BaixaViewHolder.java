package br.com.valbedex.siscob.listviewbaixaparcela;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches one instalment row's views: textView the id, textView1 the value and the check box.
 */
public class BaixaViewHolder {

    private TextView textView;
    private TextView textView1;
    private CheckBox checkBox;

    public BaixaViewHolder(TextView textView, TextView textView1, CheckBox checkBox) {
        super();
        this.textView = textView;
        this.textView1 = textView1;
        this.checkBox = checkBox;
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getTextView1() {
        return textView1;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

}
