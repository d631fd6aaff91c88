/*
 * Binds Cartao items to rows showing a check box, the dependant id and the name drawn in the
 * item's colour, with a light blue background for checked items. Rows reuse their child views
 * through a CartaoViewHolder stored as the tag. filter narrows the caller's list in place by name,
 * using a snapshot taken when the adapter is built; atualiza only asks the list to redraw.
 */
package br.com.valbedex.siscob.listviewcartao;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.valbedex.siscob.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartaoArrayAdapter extends ArrayAdapter<Cartao> {


    private LayoutInflater inflater;
    private Cartao[] ItensNomes;
    private List<Cartao> listItensChecar = null;
    /**
     * Copy of the items made at construction; filter refills the shown list only from this copy.
     */
    private ArrayList<Cartao> arraylist;


    public CartaoArrayAdapter(Context ApplicationContext,
                                      List<Cartao> itensName) {

        super(ApplicationContext,
                R.layout.inflate_listview_cartao, R.id.textViewIdCartaoDependente,
                itensName);

        inflater = LayoutInflater.from(ApplicationContext);
        listItensChecar = itensName;

        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(listItensChecar);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        TextView textViewIdCartaoDependente = null;
        TextView textViewNomeDepente = null;
        CheckBox checkBoxNomeDependente = null;
        Cartao itemChecked = getItem(position);


        // New rows are inflated and their child views looked up once; a recycled row carries its
        // CartaoViewHolder in its tag.
        if (view == null) {

            view = inflater.inflate(R.layout.inflate_listview_cartao,
                    null);
            checkBoxNomeDependente = (CheckBox) view.findViewById(R.id.checkBoxNomeDependentes);
            textViewIdCartaoDependente = (TextView) view.findViewById(R.id.textViewIdCartaoDependente);
            textViewNomeDepente = (TextView) view.findViewById(R.id.textViewNomeDependenteCartao);
            view.setTag(new CartaoViewHolder(checkBoxNomeDependente,textViewIdCartaoDependente,textViewNomeDepente));

        }else
        {
            CartaoViewHolder viewHolder = (CartaoViewHolder) view.getTag();
            checkBoxNomeDependente = viewHolder.getCheckBox();
            textViewIdCartaoDependente = viewHolder.getTextViewId();
            textViewNomeDepente = viewHolder.getTextViewNome();

        }

        textViewNomeDepente.setTextColor(itemChecked.getCor());
        // The check box tag holds the bound Cartao, so code given only the check box can reach its
        // item.
        checkBoxNomeDependente.setTag(itemChecked);
        checkBoxNomeDependente.setChecked(itemChecked.isChecked());
        // The int id is turned into text, because setText with an int would be read as a string
        // resource id.
        textViewIdCartaoDependente.setText(Integer.toString(itemChecked.getIdDoDependente()));
        textViewNomeDepente.setText(itemChecked.getNomeDoDependente());

        //Muda a cor do layout se estiver marcado
        if(itemChecked.isChecked() )
            view.setBackgroundColor(Color.parseColor("#D9F3Fd"));
        else
            view.setBackgroundColor(Color.WHITE);
        notifyDataSetChanged();

        return view;
    }


    // Filtra pelo nome do dependente
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing the caller's list and refilling it from the snapshot keeps filters independent
        // of each other; an empty text brings back every item.
        listItensChecar.clear();
        if (charText.length() == 0) {
            listItensChecar.addAll(arraylist);
        }
        else
        {
            for (Cartao ns: arraylist)
            {
                // Case-insensitive substring match on the name in the default locale, so "SIL"
                // matches a name containing "sil".
                if (ns.getNomeDoDependente().toLowerCase(Locale.getDefault()).contains(charText))
                {
                        listItensChecar.add(ns);

                }

            }
        }
        notifyDataSetChanged();

    }
    public void atualiza(){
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
