/*
 * Binds parcel beans to list rows. Each row has a check box labelled from the item's reference,
 * the parcel id and the value with two decimals, and gets a light blue background when checked.
 * Child views are cached in a BaixaViewHolder kept as the row tag. filter rewrites the caller's
 * list in place from a snapshot, and isEnabled allows rows only up to a counter that callers move
 * up or down.
 */
package br.com.valbedex.siscob.listviewbaixaparcela;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.valbedex.siscob.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaixaParcelaArrayAdapter extends ArrayAdapter<BaixaParcelaBean>{


    private LayoutInflater inflater;
    private BaixaParcelaBean[] ItensNomes;
    private List<BaixaParcelaBean> listItensChecar = null;
    /**
     * Snapshot taken at construction; filter always rebuilds the shown list from it, so items
     * added later are not restored.
     */
    private ArrayList<BaixaParcelaBean> arraylist;

    private int Contador = 0;

    //Construtor
    public BaixaParcelaArrayAdapter(Context ApplicationContext,
                                    List<BaixaParcelaBean> itensName){

        super(ApplicationContext,
                R.layout.inflate_baixa_parcela, R.id.textViewBaixaIdParcela,
                itensName);

        inflater = LayoutInflater.from(ApplicationContext);
        listItensChecar = itensName;

        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(listItensChecar);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        TextView textViewIdParcela = null;
        TextView textViewValorParcela = null;
        CheckBox checkBox = null;
        BaixaParcelaBean itemChecked = getItem(position);

        // Inflate and look up child views only for a new row; recycled rows get them from the
        // holder in their tag.
        if(view == null){

            view = inflater.inflate(R.layout.inflate_baixa_parcela,
                    null);

            textViewIdParcela = (TextView) view.findViewById(R.id.textViewBaixaIdParcela);
            textViewValorParcela = (TextView) view.findViewById(R.id.textViewValorDaParcela);
            checkBox = (CheckBox) view.findViewById(R.id.checkBoxReferencia);
            view.setTag(new BaixaViewHolder(textViewIdParcela, textViewValorParcela ,checkBox));

        }else{
            BaixaViewHolder viewHolder = (BaixaViewHolder) view.getTag();
            checkBox = viewHolder.getCheckBox();
            textViewIdParcela = viewHolder.getTextViewIdParcela();
            textViewValorParcela = viewHolder.getTextViewValorParcela();
        }

        // Associa o item ao checkbox e define se está marcado
        checkBox.setTag(itemChecked);
        checkBox.setChecked(itemChecked.isChecked());

        // A reference "A-B" is shown as "B/A"; one without a dash makes datas[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] datas = itemChecked.getReferenciaParcela().split("-");

        checkBox.setText(datas[1]+"/"+datas[0]);
        textViewIdParcela.setText(itemChecked.getIdParcela());
        // Always two decimals, so 12.5 shows as 12.50; the decimal separator follows the default
        // locale.
        DecimalFormat formatter = new DecimalFormat("0.00");


        textViewValorParcela.setText(formatter.format(itemChecked.getValorParcela()));

        //Muda a cor do layout se estiver marcado
        if(itemChecked.isChecked() )
            view.setBackgroundColor(Color.parseColor("#D9F3Fd"));
        else
            view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {

        // Positions 0 through Contador are enabled: with Contador at 2, rows 0 to 2 respond and
        // row 3 does not; below 0, none do.
        if (position <= Contador)
        {
            return true;
        }
        return false;
    }

    public void sunContador()
    {
        Contador++;
    }

    public void DecContador()
    {
        Contador--;
    }

    public void ChangeBackground(){




    }

    // Filtra pelo id da parcela
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // listItensChecar is the caller's list, so clearing and refilling it changes both that
        // list and the rows shown; an empty text restores the whole snapshot.
        listItensChecar.clear();
        if (charText.length() == 0) {
            listItensChecar.addAll(arraylist);
        }
        else
        {
            for (BaixaParcelaBean ns : arraylist)
            {
                if (ns.getIdParcela().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    listItensChecar.add(ns);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void RemoveItens(int i) {

        listItensChecar.clear();
        notifyDataSetChanged();
    }

    public Object onRetainNonConfigurationInstance() {
        return ItensNomes;
    }

}
