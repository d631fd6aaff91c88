/*
 * Provides an activity base class that builds alert dialogs for text entry, payment balance, a
 * checkbox, day entry, a plain confirmation and a searchable list, and reports button presses
 * through empty hook methods that a subclass overrides. The caller gets a builder from one of the
 * onCreateDialog methods and shows it. When the user clicks OK, the dialog copies its text into
 * TextoEdit and then calls a hook, so the override can read getTextoEdit(). All the dialogs share
 * the instance fields input, checkBox, TextoEdit, the three payment fields and array_sort, and
 * each builder call replaces them, so only the most recently built dialog is reflected. The two
 * balance dialogs recompute a total each time one of their amount fields changes.
 */
package welteza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>
 * <b>Esta Classe serve para implementar AlertDialog.</b>
 * </p>
 * <p>
 * Exemplo de uso:
 * <p>
 * Dentro da Class public class MainActivity extends MySherlockActivityAlertDialogEdit
 * </p>
 * <strong>1 - </strong>Implementar o método da Classe:
 * @Override public void AcaoAlertDialogEditOkButton() {
 * }
 * </strong></p></pre>
 * <strong>2 - </strong>Chamar a Classe:
 * <pre><p>O Q é Título, M é Mensagem e N o nome do Botão</p>
 * MySherlockActivityAlertDialogEdit MyDialogEdit = new MySherlockActivityAlertDialogEdit();
 * AlertDialog.Builder Dialog = MyDialogEdit.onCreateDialogEdit("Q", "M", InputType.TYPE_CLASS_TEXT, null, false, null, false, null);
 * Dialog.show();</p></pre>
 * */

public class MySherlockActivityAlertDialogEdit extends SherlockActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Holds the text captured when an OK button is clicked, or the total for the balance dialogs.
	 * It stays null until the first OK click.
	 */
	private String TextoEdit;
	/**
	 * Every dialog EditText gets this same id, 0.
	 */
	private static final int TEXT_ID = 0;
	/**
	 * The trimmed length of the search text, recomputed on each keystroke of the list search
	 * dialog.
	 */
	public int textlength = 0;
    /**
     * Replaced by every builder call. The OK listeners read this field when clicked, not a
     * captured local, so a dialog should be answered before another builder is called.
     */
    public EditText input;
    /**
     * Set only by the two onCreateDialogEditCheckBox overloads. getCheckBox dereferences it, so it
     * throws NullPointerException if neither has run.
     */
    public CheckBox checkBox;
    /**
     * The filtered names that back the search list. It is cleared and refilled on each keystroke.
     */
    public ArrayList<String> array_sort;
    
    /**
     * Bound from the inflated layout by the two balance builders. Their watchers and OK handlers
     * read these fields when the event fires.
     */
    EditText editTextValorPago;
    EditText editTextValoraPagar;
    EditText editTextTotalaPagar;
    
	/**
	 * Builds a title, message and single EditText dialog. OK stores the text and calls
	 * AcaoAlertDialogEditOkButton, and Cancel calls AcaoAlertDialogEditCancelButton.
	 */
	public AlertDialog.Builder onCreateDialogEdit(final String titulo , final String Mensagem,
			final int InputType, final String Mascara , final boolean UsarMascara, final String digitos,
            final boolean EscolherDigitos, final String setTextoEditText) {
		
		// The builder and the EditText use this activity as their context, so call this on a live
		// activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(Mensagem);

        input = new EditText(this);
        
        input.setText(setTextoEditText);
        // Places the cursor after the prefilled text so the user types at its end.
        input.setSelection(input.length());
        
        // The mask watcher is added only when UsarMascara is true, so Mascara matters only then.
        if (UsarMascara) {
        	input.addTextChangedListener(Mask.insert(Mascara, input));
		}
        
        // A DigitsKeyListener with sign=false and decimal=true accepts digits and a decimal point
        // but no minus sign. The InputType argument is applied only in the else branch.
        if (EscolherDigitos) {
            input.setKeyListener(new DigitsKeyListener(false, true));
		}else {
			input.setInputType(InputType);
		}
        
        input.setId(TEXT_ID);
        builder.setView(input);
        
        // TextoEdit is assigned before the hook runs, so an override that calls getTextoEdit()
        // sees the value just entered.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	TextoEdit = input.getText().toString();
            	AcaoAlertDialogEditOkButton();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            	AcaoAlertDialogEditCancelButton();
            }
        });

        // The builder is returned unshown, and the caller must call show().
        return builder;

	}
	
	
	/**
	 * Personalizar Alert parcelas a Pagar.
	 * 
	 * 
	 */
	public AlertDialog.Builder onCreateDialogEditSaldo(final String titulo , final String Mensagem,
			final int InputType, final String Mascara , final boolean UsarMascara, final String digitos,
            final boolean EscolherDigitos, final String setTextoEditText,int Layout, int EditValorPago, int EditValoraPagar, int EditTotalaPagar,
		   final float valorPago) {
		
		  // Builds the payment balance dialog from the layout resource Layout, which must contain
		  // EditTexts with the three given ids. OK returns the total field's text through
		  // AcaoAlertDialogEditOkButton.
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setTitle(titulo);

		  LayoutInflater inflater = getLayoutInflater();
		  // Inflated with a null root, so the view is parented only when the dialog sets it.
		  View dialoglayout = inflater.inflate(Layout, null);
		  
		  dialoglayout.setBackgroundColor(Color.parseColor("#F5F5F5"));

		  // The casts assume the ids name EditTexts. A wrong id gives null here and a
		  // NullPointerException at the setText calls below.
		  editTextValorPago = (EditText) dialoglayout.findViewById(EditValorPago);
		  editTextValoraPagar = (EditText) dialoglayout.findViewById(EditValoraPagar);
		  editTextTotalaPagar = (EditText) dialoglayout.findViewById(EditTotalaPagar);
          
		  DecimalFormat formatter = new DecimalFormat("0.00");
		  // DecimalFormat uses the default locale's separator. For example, 12.5f under a comma
		  // locale formats as "12,50", and the replace turns it into "12.50", which
		  // Float.parseFloat in the watchers can read.
		  editTextValoraPagar.setText(formatter.format(valorPago).replace(",", "."));
		  // This setText runs before the watchers are attached, so the prefilled total is not
		  // recomputed until the user edits either amount.
		  editTextTotalaPagar.setText(setTextoEditText);
 
		  
		  input = new EditText(this);
		  input.setText(setTextoEditText);
		  input.setSelection(input.length());
		
		  // Recomputes total = paid minus due whenever the due field changes. For example, paid
		  // "100" and due "37.5" give "62.50".
		  editTextValoraPagar.addTextChangedListener(new TextWatcher() {
			@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count)
        	{
 
        	}
 
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
        	{
 
        	}
 
        	@Override
            public void afterTextChanged(Editable s)
            {
        		// Verifica se as duas EditText não estão vazias
				if (!"".equals(editTextValorPago.getText().toString()) && !"".equals(editTextValoraPagar.getText().toString()))
				{
					// The total can go negative, because nothing clamps it. Paid 20 and due 35
					// give "-15.00".
					try {
						float valorPago = Float.parseFloat(editTextValorPago.getText().toString()); 
						float valoraPagar = Float.parseFloat(editTextValoraPagar.getText().toString());
						DecimalFormat formatter = new DecimalFormat("0.00");
						// The total field has no watcher of its own, so writing it does not
						// retrigger either watcher.
						editTextTotalaPagar.setText(formatter.format(valorPago - valoraPagar).replace(",", "."));
					} catch (NumberFormatException e) {
						// A number still being typed, such as ".", leaves the total as it was.
					}
				}
            }
		  
		  });
		 
		  // This is the same formula attached to the paid field, so editing either amount
		  // refreshes the total.
		  editTextValorPago.addTextChangedListener(new TextWatcher() {
				@Override
	        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        	{
	 
	        	}
	 
	        	@Override
	        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        	{
	 
	        	}
	 
	        	@Override
	            public void afterTextChanged(Editable s)
	            {
	        		// Verifica se as duas EditText não estão vazias
					if (!"".equals(editTextValorPago.getText().toString()) && !"".equals(editTextValoraPagar.getText().toString()))
					{
						try {
							float valorPago = Float.parseFloat(editTextValorPago.getText().toString()); 
							float valoraPagar = Float.parseFloat(editTextValoraPagar.getText().toString()); 
							DecimalFormat formatter = new DecimalFormat("0.00");
							editTextTotalaPagar.setText(formatter.format(valorPago - valoraPagar).replace(",", "."));
						} catch (NumberFormatException e) {
							// A number still being typed, such as ".", leaves the total as it was.
						}
					}
	            }
			  
			  });
        		
		  
		  
        if (UsarMascara) {
        	input.addTextChangedListener(Mask.insert(Mascara, input));
		}
        
        if (EscolherDigitos) {
            input.setKeyListener(new DigitsKeyListener(false, true));
		}else {
			input.setInputType(InputType);
		}
        
        input.setId(TEXT_ID);
        
        // Only the inflated layout becomes the dialog's view.
        builder.setView(dialoglayout);
        
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	// OK returns the computed total text, not the text of input.
            	TextoEdit = editTextTotalaPagar.getText().toString();
            	AcaoAlertDialogEditOkButton();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            	AcaoAlertDialogEditCancelButton();
            }
        });

        return builder;

	}
	
	/**
	 * Personalizar Alert parcelas Pagas.
	 * 
	 * 
	 */
	public AlertDialog.Builder onCreateDialogEditSaldo1(final String titulo , final String Mensagem,
			final int InputType, final String Mascara , final boolean UsarMascara, final String digitos,
            final boolean EscolherDigitos, final String setTextoEditText,int Layout, int EditValorPago, int EditValoraPagar, int EditTotalaPagar,
		   final float valorPago, final int formaPagamento) {
		
		  // Builds the same balance dialog as onCreateDialogEditSaldo, but with a white
		  // background, and OK calls AcaoAlertDialogEditOkButton1 with formaPagamento.
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setTitle(titulo);

		  LayoutInflater inflater = getLayoutInflater();
		  View dialoglayout = inflater.inflate(Layout, null);
		  
		  dialoglayout.setBackgroundColor(Color.WHITE);

		  editTextValorPago = (EditText) dialoglayout.findViewById(EditValorPago);
		  editTextValoraPagar = (EditText) dialoglayout.findViewById(EditValoraPagar);
		  editTextTotalaPagar = (EditText) dialoglayout.findViewById(EditTotalaPagar);
          
		  DecimalFormat formatter = new DecimalFormat("0.00");
		  // The comma is swapped for a dot so the watchers' parseFloat accepts the prefilled
		  // amount under a comma locale.
		  editTextValoraPagar.setText(formatter.format(valorPago).replace(",", "."));
		  editTextTotalaPagar.setText(setTextoEditText);
 
		  
		  input = new EditText(this);
		  input.setText(setTextoEditText);
		  input.setSelection(input.length());
		
		  // Recomputes total = paid minus due whenever the due field changes. For example, paid
		  // "50" and due "20" give "30.00".
		  editTextValoraPagar.addTextChangedListener(new TextWatcher() {
			@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count)
        	{
 
        	}
 
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
        	{
 
        	}
 
        	@Override
            public void afterTextChanged(Editable s)
            {
        		// Verifica se as duas EditText não estão vazias
				if (!"".equals(editTextValorPago.getText().toString()) && !"".equals(editTextValoraPagar.getText().toString()))
				{
					try {
						float valorPago = Float.parseFloat(editTextValorPago.getText().toString()); 
						float valoraPagar = Float.parseFloat(editTextValoraPagar.getText().toString());
						DecimalFormat formatter = new DecimalFormat("0.00");
						editTextTotalaPagar.setText(formatter.format(valorPago - valoraPagar).replace(",", "."));
					} catch (NumberFormatException e) {
						// A number still being typed, such as ".", leaves the total as it was.
					}
				}
            }
		  
		  });
		 
		  // This mirrors the due-field watcher, so a change to either amount updates the total.
		  editTextValorPago.addTextChangedListener(new TextWatcher() {
				@Override
	        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        	{
	 
	        	}
	 
	        	@Override
	        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        	{
	 
	        	}
	 
	        	@Override
	            public void afterTextChanged(Editable s)
	            {
	        		// Verifica se as duas EditText não estão vazias
					if (!"".equals(editTextValorPago.getText().toString()) && !"".equals(editTextValoraPagar.getText().toString()))
					{
						try {
							float valorPago = Float.parseFloat(editTextValorPago.getText().toString()); 
							float valoraPagar = Float.parseFloat(editTextValoraPagar.getText().toString()); 
							DecimalFormat formatter = new DecimalFormat("0.00");
							editTextTotalaPagar.setText(formatter.format(valorPago - valoraPagar).replace(",", "."));
						} catch (NumberFormatException e) {
							// A number still being typed, such as ".", leaves the total as it was.
						}
					}
	            }
			  
			  });
        		
		  
		  
        if (UsarMascara) {
        	input.addTextChangedListener(Mask.insert(Mascara, input));
		}
        
        if (EscolherDigitos) {
            input.setKeyListener(new DigitsKeyListener(false, true));
		}else {
			input.setInputType(InputType);
		}
        
        input.setId(TEXT_ID);
        
        builder.setView(dialoglayout);
        
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	TextoEdit = editTextTotalaPagar.getText().toString();
            	// formaPagamento is captured as a final parameter and handed to the hook
            	// unchanged.
            	AcaoAlertDialogEditOkButton1(formaPagamento);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            	AcaoAlertDialogEditCancelButton();
            }
        });

        return builder;

	}

	
	/**
	 * Builds the same single-field dialog as onCreateDialogEdit, but routes its buttons to the "1"
	 * hooks.
	 */
	public AlertDialog.Builder onCreateDialogEdit1(final String titulo , final String Mensagem,
			final int InputType, final String Mascara , final boolean UsarMascara, final String digitos,
            final boolean EscolherDigitos, final String setTextoEditText) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(Mensagem);

        input = new EditText(this);
        
        input.setText(setTextoEditText);
        input.setSelection(input.length());
        
        if (UsarMascara) {
        	input.addTextChangedListener(Mask.insert(Mascara, input));
		}
        
        if (EscolherDigitos) {
            input.setKeyListener(new DigitsKeyListener(false, true));
		}else {
			input.setInputType(InputType);
		}
        
        input.setId(TEXT_ID);
        builder.setView(input);
        
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	TextoEdit = input.getText().toString();
            	// This dialog passes 0 as formaPagamento to the shared hook.
            	AcaoAlertDialogEditOkButton1(0);
            }
        });

        // Only this dialog calls AcaoAlertDialogEditCancelButton1.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            	AcaoAlertDialogEditCancelButton1();
            }
        });

        return builder;

	}
	
	/**
	 * Builds an EditText stacked above a "Pago" checkbox in a vertical layout, with no prefilled
	 * text. After OK, the hook can read getTextoEdit() and getCheckBox().
	 */
	public AlertDialog.Builder onCreateDialogEditCheckBox(final String titulo , final String Mensagem,
			final int InputType, final String Mascara , final boolean UsarMascara, final String digitos,
            final boolean EscolherDigitos) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
        builder.setTitle(titulo);
        builder.setMessage(Mensagem);

        input = new EditText(this);
        // Replaces the shared checkBox field, so getCheckBox reports the box of the most recent
        // checkbox dialog.
        checkBox = new CheckBox(this);
        checkBox.setText("Pago");
        
        LinearLayout layout = new LinearLayout(this);
        
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        layout.addView(checkBox);
        
        builder.setView(layout);
        
        if (UsarMascara) {
        	input.addTextChangedListener(Mask.insert(Mascara, input));
		}
        
        if (EscolherDigitos) {
            input.setKeyListener(new DigitsKeyListener(false, true));
		}else {
			input.setInputType(InputType);
		}
        
        input.setId(TEXT_ID);
        builder.setView(layout);
        
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	TextoEdit = input.getText().toString();
            	AcaoAlertDialogEditOkButton();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            	AcaoAlertDialogEditCancelButton();
            }
        });

        return builder;

	}
	
	/**
	 * Works like the overload above but prefills the EditText with valorEdit. The cursor is not
	 * moved to the end here.
	 */
	public AlertDialog.Builder onCreateDialogEditCheckBox(final String titulo , final String Mensagem,
			final int InputType, final String Mascara , final boolean UsarMascara, final String digitos,
            final boolean EscolherDigitos, String valorEdit) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
        builder.setTitle(titulo);
        builder.setMessage(Mensagem);

        input = new EditText(this);
        
        // setText runs before the mask watcher is added below, so the prefilled text is not passed
        // through the mask.
        input.setText(valorEdit);
        
        checkBox = new CheckBox(this);
        checkBox.setText("Pago");
        
        LinearLayout layout = new LinearLayout(this);
        
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        layout.addView(checkBox);
        
        builder.setView(layout);
        
        if (UsarMascara) {
        	input.addTextChangedListener(Mask.insert(Mascara, input));
		}
        
        if (EscolherDigitos) {
            input.setKeyListener(new DigitsKeyListener(false, true));
		}else {
			input.setInputType(InputType);
		}
        
        input.setId(TEXT_ID);
        builder.setView(layout);
        
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	TextoEdit = input.getText().toString();
            	AcaoAlertDialogEditOkButton();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            	AcaoAlertDialogEditCancelButton();
            }
        });

        return builder;

	}
	
	
	
	/**
	 * Builds a single-field dialog meant for a day number, with no prefilled text.
	 */
	public AlertDialog.Builder onCreateDialogEditDate(final String titulo , final String Mensagem,
			final int InputType, final String Mascara , final boolean UsarMascara, final String digitos,
            final boolean EscolherDigitos) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(Mensagem);

        input = new EditText(this);

        // setFilters replaces the whole filter array with one InputFilterMinMax built from the
        // bounds "1" and "31".
        input.setFilters(new InputFilter[]{new InputFilterMinMax("1", "31")});

        if (UsarMascara) {
        	input.addTextChangedListener(Mask.insert(Mascara, input));
		}
        
        if (EscolherDigitos) {
            input.setKeyListener(new DigitsKeyListener(false, true));
		}else {
			input.setInputType(InputType);
		}
        
        input.setId(TEXT_ID);
        builder.setView(input);
        
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	TextoEdit = input.getText().toString();
            	AcaoAlertDialogEditOkButton();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            	AcaoAlertDialogEditCancelButton();
            }
        });

        return builder;

	}
	
	
	/**
	 * Builds a plain confirmation with no input view. The caller names both buttons, and they call
	 * AcaoAlertDialogButtonOk and AcaoAlertDialogButtonCancel.
	 */
	public AlertDialog.Builder onCreateDialog(final String titulo , final String Mensagem,
			final String NomeOpcaoOK, final String NomeOpcaoCancel) {
		
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
		    builder.setTitle(titulo);
		    builder.setMessage(Mensagem);
		
		    builder.setPositiveButton(NomeOpcaoOK, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		       
		        	AcaoAlertDialogButtonOk();
		        
		        }
		      });
		
		      builder.setNegativeButton(NomeOpcaoCancel, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                // Canceled.
		        		AcaoAlertDialogButtonCancel();
		        }
		        });
		      
		      return builder;
	}
	
	
	/**
	 * <p><b>Este método retorna a respostra de dialogo Edit em forma de String.</b></p>
	 * @return Retorna em forma de String a resposta do AlertDialog, basta atribuir a uma String, basta instânciar assim:
	 * MySherlockActivityAlertDialogEdit MyDialogEdit = new MySherlockActivityAlertDialogEdit();
	 * AlertDialog.Builder Dialog = MyDialogEdit.onCreateDialogEdit("Q", "M", InputType.TYPE_CLASS_TEXT, null, false, null, false, null);
	 * Dialog.show();
	 * @see   <strong>1</strong> método da Classe, <strong>AcaoAlertDialogEditOkButton();</strong> para retornar o valor digitado pelo usúario.
	 * */
	public String getTextoEdit() {
		// Returns null until an OK click of a text or balance dialog has stored a value.
		return TextoEdit;
	}
	
	
	public boolean getCheckBox() {
		// Reflects the box state at the moment of the call, so read it from the OK hook.
		return checkBox.isChecked();
	}
	

	//métodos de retorno
	public void AcaoAlertDialogButtonOk(){

	}

	/**
	 * Empty by default. Subclasses override it to react to OK in the text, checkbox, day and first
	 * balance dialogs.
	 */
	public void AcaoAlertDialogEditOkButton(){

	}
	
	/**
	 * Receives formaPagamento from onCreateDialogEditSaldo1, or 0 from onCreateDialogEdit1.
	 */
	public void AcaoAlertDialogEditOkButton1(int formaPagamento){

	}

	public void AcaoAlertDialogButtonCancel(){

	}
	
	/**
	 * This is the Cancel hook for every edit dialog except onCreateDialogEdit1.
	 */
	public void AcaoAlertDialogEditCancelButton(){

	}
	
	public void AcaoAlertDialogEditCancelButton1(){

	}
	
	
	/**
	 * Builds and shows a list with a search box above it, and returns the AlertDialog that is
	 * already showing. Typing filters the names, and a row tap goes to onItemClick.
	 */
	public AlertDialog AlertDialogListViewSearchClass(Context context, final String[] Lista, final int Imagem, final int layoutList, final int textview) {

		// Keeps the caller's array as the fixed source that each filter pass scans.
		final String[] TitleName = Lista;

		AlertDialog.Builder myDialog = new AlertDialog.Builder(context);
		final EditText editText = new EditText(context);
		final ListView listview = new ListView(context);
		//search icon on the right side
		editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, Imagem, 0);

		// new ArrayList copies the names, so clearing array_sort never alters Lista.
		array_sort= new ArrayList<String>(Arrays.asList(TitleName));

		// The layout and both adapters are built with this activity, while the builder, search box
		// and list use the context argument.
		LinearLayout layout = new LinearLayout(MySherlockActivityAlertDialogEdit.this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(editText);
		layout.addView(listview); 

		myDialog.setView(layout);

		CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(this, array_sort, layoutList, textview);

		listview.setAdapter(arrayAdapter);
		// Row clicks are delivered to this activity's onItemClick.
		listview.setOnItemClickListener(this);

		editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The search icon shows only while the box is empty and is removed as soon as the
				// box holds any text.
				if(editText.getText().toString().equals(""))
				{
					//if edittext is empty show the search icon again
					editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, Imagem, 0);

				}
				else
				{
					//otherwise remove the drawables
					editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				// textlength counts the trimmed text, the same text the match below uses, so typing
				// "ab " still finds a 2-char name "ab".
				textlength = editText.getText().toString().trim().length();
				// The list is rebuilt from scratch on each keystroke, so deleting characters
				// brings back names that were filtered out.
				array_sort.clear();
				for (int i = 0; i < TitleName.length; i++)
				{
					// Names shorter than the trimmed query cannot contain it, so they are skipped.
					// A query of "ana" (3) skips "Al" (2).
					if (textlength <= TitleName[i].length()) 
					{
						// The match is case-insensitive and finds the query anywhere in the name.
						// For example, "SIL" matches "Silva" and "Basilio".
						if(TitleName[i].toLowerCase().contains(editText.getText().toString().toLowerCase().trim()))
						{
							array_sort.add(TitleName[i]);

						}
					}
				}
				// A new adapter over the same refilled list replaces the old one, so the list
				// shows the current matches.
				listview.setAdapter(new CustomAlertAdapter(MySherlockActivityAlertDialogEdit.this, array_sort, layoutList, textview));
			}
			});

		myDialog.setNegativeButton("cancel", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				// Cancel only dismisses the dialog, and no hook is called.
				dialog.dismiss();
			}
		});

		// show() both displays the dialog and returns it, unlike the other builders, which leave
		// showing to the caller.
		return myDialog.show();

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int Position, long Id) {
		// OnClick item in List View
		CustomAlertAdapter.ViewHolder viewHolder=(CustomAlertAdapter.ViewHolder)view.getTag();

		// The row view's tag must be the CustomAlertAdapter.ViewHolder set by the adapter.
		// Otherwise this cast or dereference throws.
		viewHolder.titlename.getText().toString();

	} 


	//métodos de retorno
	public void AcaoClickListViewSearch(int POSICAO){

	}

	public void AcaoClickListViewSearchName(int POSICAO, String item){

	}


}
