/*
 * Shows Clientes rows from the inflate_listview_rotas layout, with a text search on holder name or
 * contract number and an exact search on payment day. The constructor keeps the caller's list as
 * the displayed one and takes a full copy for the filters. It also maps each item's
 * SequenciaListView to its starting index, so getItemId stays the same for an item however
 * filtering shifts its position. Both filters rewrite the caller's list in place and then notify
 * the view.
 */
package br.com.valbedex.siscob.listviewrotas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.valbedex.siscob.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ArrayAdapterRotas extends ArrayAdapter<Clientes> {

    private LayoutInflater inflater;
    private List<Clientes> listItensChecar = null;
    private ArrayList<Clientes> arraylist;
    /**
     * The key is SequenciaListView and the value is the index in the list as first given. When
     * keys repeat, including several null keys, only the last index is kept.
     */
    HashMap<String, Integer> mIdMap;
    final int INVALID_ID = -1;
    public ArrayAdapterRotas(Context context, int TextViewRecursoId, List<Clientes> objects) {
        super(context, R.layout.inflate_listview_clientes, R.id.textViewNomeTitular, objects);
        int position = 0;
        this.mIdMap = new HashMap<String, Integer>();
        inflater = LayoutInflater.from(context);
        // With keys "a", "b" and "c", the map becomes a→0, b→1 and c→2.
        for (Clientes bean : objects) {
            mIdMap.put(bean.getSequenciaListView(), position++);
        }
        this.listItensChecar = objects;
        this.arraylist = new ArrayList<Clientes>();
        this.arraylist.addAll(listItensChecar);
    }

    @Override
    public long getItemId(int position) {

        // Positions below 0, or at or above the number of distinct keys read at construction, give
        // -1.
        if (position < 0 || position >= mIdMap.size()) {
            return INVALID_ID;
        }
        // For example, after a filter leaves only item "c" at position 0, this returns 2, which is
        // its original index.
        Clientes item = getItem(position);
        return mIdMap.get(item.getSequenciaListView());
    }

    /**
     * Ids come from the fixed map and do not change with filtering, so the list can keep row
     * identity and selection across filter changes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textViewNomeTitular;
        TextView textViewNumeroContrato;
        TextView textViewIdItular;
        TextView textViewDataPagamento;
        TextView textViewSequenciaAgendamento;
        TextView textViewSequenciaListView;

        Clientes itemChecked = getItem(position);

        // A new row inflates the layout and caches six TextViews in a ClientesViewHolder, and a
        // recycled row gets them back from its tag. Every text is reset below, so nothing from an
        // earlier row remains.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.inflate_listview_rotas, null);
            textViewNomeTitular = (TextView) convertView.findViewById(R.id.textViewNomeTitular);
            textViewNumeroContrato = (TextView) convertView.findViewById(R.id.textViewNumeroContrato);
            textViewIdItular = (TextView) convertView.findViewById(R.id.textViewIdTitular);
            textViewDataPagamento = (TextView) convertView.findViewById(R.id.textViewDataPagamento);
            textViewSequenciaAgendamento = (TextView) convertView.findViewById(R.id.textViewSeguenciaAgendamento);
            textViewSequenciaListView = (TextView) convertView.findViewById(R.id.textViewSequenciaListView);
            convertView.setTag(new ClientesViewHolder(textViewNomeTitular, textViewNumeroContrato, textViewIdItular, textViewDataPagamento,
                                                        textViewSequenciaAgendamento, textViewSequenciaListView));
        } else {
            ClientesViewHolder viewHolder = (ClientesViewHolder) convertView.getTag();
            textViewNomeTitular = viewHolder.getTextView();
            textViewNumeroContrato = viewHolder.getTextView1();
            textViewIdItular = viewHolder.getTextView2();
            textViewDataPagamento = viewHolder.getTextView3();
            textViewSequenciaAgendamento = viewHolder.getTextView4();
            textViewSequenciaListView = viewHolder.getTextView5();

        }

        textViewNomeTitular.setText(itemChecked.getNomeTitular());
        textViewNumeroContrato.setText(itemChecked.getNumeroContrado());
        textViewIdItular.setText(itemChecked.getIdTitular());
        textViewDataPagamento.setText(itemChecked.getDiaPagamento());

        // The name, contract, payment day and scheduling sequence take the item's Cor. The id and
        // SequenciaListView views are never recolored here.
        textViewNomeTitular.setTextColor(itemChecked.getCor());
        textViewNumeroContrato.setTextColor(itemChecked.getCor());
        textViewDataPagamento.setTextColor(itemChecked.getCor());
        textViewSequenciaAgendamento.setText(itemChecked.getSequenciaAgendamento());
        textViewSequenciaAgendamento.setTextColor(itemChecked.getCor());
        textViewSequenciaListView.setText(itemChecked.getSequenciaListView());

        return convertView;
    }
    public void filter(String charText) {
        // Tests for a case-insensitive substring in the name, then in the contract number. The
        // else-if adds an item only once even when both fields match, and "" restores all items.
        charText = charText.toLowerCase(Locale.getDefault());
        listItensChecar.clear();
        if (charText.length() == 0) {
            listItensChecar.addAll(arraylist);
        }
        else
        {
            for (Clientes ns : arraylist)
            {
                if (ns.getNomeTitular().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    listItensChecar.add(ns);
                }
                else if (ns.getNumeroContrado().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    listItensChecar.add(ns);
                }
            }
        }
        notifyDataSetChanged();
    }
    public void filterDate(String charText) {
        // Unlike filter, the whole DiaPagamento must equal the text, ignoring case, so "5" keeps a
        // day of "5" but not "15".
        charText = charText.toLowerCase(Locale.getDefault());
        listItensChecar.clear();
        if (charText.length() == 0) {
            listItensChecar.addAll(arraylist);
        }
        else
        {
            for (Clientes ns : arraylist)
            {
                if (ns.getDiaPagamento().toLowerCase(Locale.getDefault()).equals(charText))
                {
                    listItensChecar.add(ns);
                }
            }
        }
        notifyDataSetChanged();
    }
}
