/*
 * Binds Clientes items to rows showing holder name, contract number, holder id, payment day and
 * address, colouring every field except the id with the item's colour. Child views are cached in a
 * ClientesViewHolder kept as the row tag. Two filters rewrite the caller's list in place from a
 * snapshot taken at construction: one matches a substring of the name or contract number, the
 * other an exact payment day. atualiza only asks the list to redraw.
 */
package br.com.valbedex.siscob.listviewclientes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.valbedex.siscob.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClientesArrayAdapter extends ArrayAdapter<Clientes> {


    private LayoutInflater inflater;
    private Clientes[] ItensNomes;
    private List<Clientes> listItensChecar = null;
    /**
     * Snapshot of the items when the adapter is built; both filters rebuild only from it.
     */
    private ArrayList<Clientes> arraylist;


    public ClientesArrayAdapter(Context ApplicationContext,
                              List<Clientes> itensName) {

        // The layout and text view id given here are what ArrayAdapter's own binding would use;
        // getView below inflates its own layout and fills every view itself.
        super(ApplicationContext,
                R.layout.inflate_listview_clientes, R.id.textViewNomeTitular,
                itensName);

        inflater = LayoutInflater.from(ApplicationContext);
        listItensChecar = itensName;

        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(listItensChecar);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        TextView textViewNomeTitular = null;
        TextView textViewNumeroContrato = null;
        TextView textViewIdItular = null;
        TextView textViewDataPagamento = null;
        TextView textViewEndereco= null;


        Clientes itemChecked = getItem(position);


        // Only a new row is inflated and searched; a recycled row returns its five text views from
        // the holder, in the order they were stored.
        if (view == null) {

            view = inflater.inflate(R.layout.inflate_listview_clientes1,
                    null);
            textViewNomeTitular = (TextView) view.findViewById(R.id.textViewNomeTitular);
            textViewNumeroContrato = (TextView) view.findViewById(R.id.textViewNumeroContrato);
            textViewIdItular = (TextView) view.findViewById(R.id.textViewIdTitular);
            textViewDataPagamento = (TextView) view.findViewById(R.id.textViewDataPagamento);
            textViewEndereco= (TextView) view.findViewById(R.id.textViewEndereco);
            view.setTag(new ClientesViewHolder(textViewNomeTitular,textViewNumeroContrato,
                    textViewIdItular,textViewDataPagamento,textViewEndereco));

        }else
        {
            ClientesViewHolder viewHolder = (ClientesViewHolder) view.getTag();
            textViewNomeTitular = viewHolder.getTextView();
            textViewNumeroContrato = viewHolder.getTextView1();
            textViewIdItular = viewHolder.getTextView2();
            textViewDataPagamento = viewHolder.getTextView3();
            textViewEndereco= viewHolder.getTextView4();

        }

        textViewNomeTitular.setText(itemChecked.getNomeTitular());
        textViewNumeroContrato.setText(itemChecked.getNumeroContrado());
        textViewIdItular.setText(itemChecked.getIdTitular());
        textViewDataPagamento.setText(itemChecked.getDiaPagamento());
        // Colour is set on every bind because a recycled view keeps the colour of the item it
        // showed before; the id view keeps its layout colour.
        textViewNomeTitular.setTextColor(itemChecked.getCor());
        textViewNumeroContrato.setTextColor(itemChecked.getCor());
        textViewDataPagamento.setTextColor(itemChecked.getCor());
        textViewEndereco.setText(itemChecked.getEndereco());
        textViewEndereco.setTextColor(itemChecked.getCor());

        return view;
    }


    // Filtra pelo nome do titular ou pelo número do contrato
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listItensChecar.clear();
        if (charText.length() == 0) {
            listItensChecar.addAll(arraylist);
        }
        else
        {
            for (Clientes ns: arraylist)
            {
                // The else-if adds a client once even when both name and contract match. Matching
                // is a case-insensitive substring in the default locale, so a null contract number
                // throws NullPointerException when the name does not match.
                if ((ns.getNomeTitular().toLowerCase(Locale.getDefault()).contains(charText)))
                {
                    listItensChecar.add(ns);

                }
                else if ((ns.getNumeroContrado().toLowerCase(Locale.getDefault()).contains(charText)))
                {
                    listItensChecar.add(ns);

                }

            }
        }
        notifyDataSetChanged();

    }
    // Filtra pelo dia de pagamento exato
    public void filterDate(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listItensChecar.clear();
        if (charText.length() == 0) {
            listItensChecar.addAll(arraylist);
        }
        else
        {
            for (Clientes ns: arraylist)
            {
                // Exact match after lowercasing, so "5" does not select a client whose day is
                // stored as "05".
                if ((ns.getDiaPagamento().toLowerCase(Locale.getDefault()).equals(charText)))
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
