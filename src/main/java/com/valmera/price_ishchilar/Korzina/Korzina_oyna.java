/*
 * Shows a list of Korzina_list rows in two ListViews that scroll together: a narrow column of row
 * numbers from tartib_list, and a wider, horizontally scrollable detail column from korzina_list,
 * limited to the optom chosen in a spinner. Each onResume reads user_id and tel_id from the local
 * table and asks Korzina_presenter for data. onGetResult keeps the whole result in
 * all_korzina_list and rebuilds the parallel id_list and name_list behind the spinner, and
 * FilterKorzina copies the matching rows into korzina_list. Tapping a row lets the user edit its
 * quantity (sent by Update_korzina) or delete it (Del_korzina), and the upload button posts the
 * chosen optom ids through Upload_data. The three AsyncTasks post form fields with the Apache HTTP
 * client and report on the UI thread by changing the shared lists and notifying both adapters.
 */
package com.valmera.price_ishchilar.Korzina;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.valmera.price_ishchilar.Asosiy.Filter.Filter_adapter;
import com.valmera.price_ishchilar.Asosiy.Filter.StringWithTag;
import com.valmera.price_ishchilar.Decimal_formatter;
import com.valmera.price_ishchilar.Korzina.Debit.adapter.LvInfoAdapter;
import com.valmera.price_ishchilar.Korzina.Debit.adapter.LvNameAdapter;
import com.valmera.price_ishchilar.Korzina.Debit.view.LinkedHorizontalScrollView;
import com.valmera.price_ishchilar.Korzina.Debit.view.NoScrollHorizontalScrollView;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;
import com.valmera.price_ishchilar.ApiConstants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements Korzina_interface so Korzina_presenter can call showLoading, onGetResult and
 * onErrorLoading back on this activity.
 */
public class Korzina_oyna extends AppCompatActivity implements Korzina_interface {

    private ListView mListViewName, mListViewInfo;
    private LinkedHorizontalScrollView mInfoContainer;
    private NoScrollHorizontalScrollView mGoodsNameSV;
    ProgressBar progress_circular;
    TextView txt_internet, txt_summa;
    EditText edt_miqdor_soni;
    Spinner combo_optomlar;
    ImageView btn_back, btn_upload;
    Korzina_presenter korzina_presenter;
    /**
     * all_korzina_list holds every row of the last successful load; korzina_list is the filtered
     * subset the detail adapter shows, and it is always cleared and refilled together with
     * tartib_list so both columns keep the same row count.
     */
    List<Korzina_list> all_korzina_list = new ArrayList<>(), korzina_list = new ArrayList<>();
    /**
     * Row numbers "1" to "n" for the name column; its size has to match korzina_list, or the two
     * linked lists drift apart when scrolled.
     */
    ArrayList<String> tartib_list = new ArrayList<>();
    /**
     * Guards for the scroll linking set up in combination: a list moves its partner only while its
     * own flag is true, so the partner's programmatic scroll does not echo back.
     */
    boolean isLeftListEnabled = false, isRightListEnabled = false;
    /**
     * Quantity shared by the edit dialog, the plus and minus buttons, the text watcher and the
     * press-and-hold loop; all of them read and write this one field.
     */
    public double mValue_soni = 0;
    /**
     * Price of the row being edited, parsed in Korzina_ozgartirish. Being a field, it keeps the
     * previous row's price if the new price string is empty or fails to parse.
     */
    double narxi = 0;
    private LvNameAdapter mLvNormalNameAdapter;
    private LvInfoAdapter mLvNormalInfoAdapter;
    /**
     * Parallel lists: name_list backs the spinner adapter and id_list holds the optom id at the
     * same index, so spinner position i selects id_list.get(i).
     */
    List<String> name_list = new ArrayList<>(), id_list = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Filled from the local table in onResume; Del_korzina and Update_korzina return "nox" while
     * either one is empty.
     */
    String user_id = "", tel_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_korzina_oyna);

        btn_back = findViewById(R.id.btn_back);
        btn_upload = findViewById(R.id.btn_upload);
        progress_circular = findViewById(R.id.progress_circular);
        txt_internet = findViewById(R.id.txt_internet);
        combo_optomlar = findViewById(R.id.combo_optomlar);

        // The presenter gets this activity as its callback target before onResume starts the first
        // load.
        korzina_presenter = new Korzina_presenter(this);

        // The spinner adapter wraps name_list itself, so onGetResult only refills that list and
        // calls notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, name_list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        combo_optomlar.setAdapter(adapter);

        mGoodsNameSV = findViewById(R.id.sv_title);
        mInfoContainer = findViewById(R.id.sv_good_detail);
        mListViewName = findViewById(R.id.lv_goods_name);
        mListViewInfo = findViewById(R.id.lv_good_info);
        // Links the two lists and the header scroll view; the listeners stay in place for the
        // activity's whole life.
        combination(mListViewName, mListViewInfo, mGoodsNameSV, mInfoContainer);

        // Both adapters keep references to tartib_list and korzina_list; every later change clears
        // and refills these same list objects instead of replacing them, which is what lets
        // notifyDataSetChanged show the new rows.
        mLvNormalNameAdapter = new LvNameAdapter(this, tartib_list);
        mLvNormalInfoAdapter = new LvInfoAdapter(this, korzina_list);

        mListViewName.setAdapter(mLvNormalNameAdapter);
        mListViewInfo.setAdapter(mLvNormalInfoAdapter);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only the detail list reacts to taps, and position i indexes korzina_list.
        mListViewInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Marks the tapped row as selected while its popup menu is open.
                view.setSelected(true);
                Show_popup(i, view);
            }
        });

        combo_optomlar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Fills the visible list for the chosen optom. onGetResult does the same when a
                // reload keeps the selected position.
                FilterKorzina(id_list.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload is offered only while the current optom has visible rows, but the picker
                // then lists every optom in id_list, not only the selected one.
                if (korzina_list.size() > 0) {
                    final ArrayList<StringWithTag> optom_list = new ArrayList<>();
                    // Pairs each spinner name with the id at the same index of id_list.
                    for (int i = 0; i < id_list.size(); i++) {
                        optom_list.add(new StringWithTag(name_list.get(i), id_list.get(i)));
                    }
                    if (optom_list.size() > 0) {
                        ShowFilterDialog(optom_list);
                    }
                }
            }
        });

    }


    /**
     * Builds a multi-choice dialog over optom_list, lets the user filter and tick optoms, then,
     * after a second confirmation, starts Upload_data with the ticked ids joined by commas. An
     * exception while building the dialog is logged through Splash.XATOLIK_YOZISH, and the
     * activity stays open.
     */
    public void ShowFilterDialog(final ArrayList<StringWithTag> optom_list) {
        try {
            final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_optom_qidirish);
            dialog.setCanceledOnTouchOutside(false); //otherwise dialog will dismissed
            dialog.setCancelable(true);   //to cancel dialog pressing cancel
            ImageView btnOrtga = dialog.findViewById(R.id.btn_ortga);
            final CheckBox checkAll = dialog.findViewById(R.id.check_all);
            final ListView list = dialog.findViewById(R.id.list);
            final Button button = dialog.findViewById(R.id.testbutton);

            btnOrtga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // list1 starts empty and is handed to Filter_adapter together with optom_list.
            ArrayList<StringWithTag> list1 = new ArrayList<>();

            // Multiple-choice mode lets several optoms stay ticked at once.
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            final Filter_adapter mAdapter = new Filter_adapter(this, R.layout.multicheckitem, optom_list, list1);
            mAdapter.setSelectedOnTop(true);
            mAdapter.setMatchMode(2);
            list.setAdapter(mAdapter);

            checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Ticking check_all puts every optom's tag into the adapter's hashSelected
                    // map. Unticking removes the same keys, which clears every listed optom,
                    // including those ticked by hand.
                    if (b) {
                        for (StringWithTag nameswithtags : optom_list) {
                            mAdapter.hashSelected.put(nameswithtags.getTag(), nameswithtags.toString());
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        for (StringWithTag nameswithtags : optom_list) {
                            mAdapter.hashSelected.remove(nameswithtags.getTag());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            EditText text = dialog.findViewById(R.id.tvFilter);
            text.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Each keystroke runs the adapter's filter again on the whole text typed so
                    // far.
                    mAdapter.getFilter().filter(s);
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id string starts as "0" and each selected tag is appended after a comma:
                    // tags 5 and 9 give "0,5,9", and with nothing selected the string stays "0".
                    String filter_optom_idlar = "0";
                    for (StringWithTag sel :
                            mAdapter.getSelected()) {
                        filter_optom_idlar = String.format("%s,%s", filter_optom_idlar, sel.getTag().toString());
                    }
                    // The picker closes before the confirmation appears, so declining sends
                    // nothing and the user has to reopen the picker to try again.
                    dialog.dismiss();
                    // The id string is copied into a final local because the confirmation's
                    // anonymous listener can only capture effectively final variables.
                    final String finalFilter_optom_idlar = filter_optom_idlar;
                    new AlertDialog.Builder(Korzina_oyna.this)
                            .setTitle(R.string.jonatish)
                            .setMessage(R.string.optomlarga_jonatmoqchimisiz)
                            .setIcon(R.drawable.icon_upload_kok)
                            .setPositiveButton(R.string.ha_jonatish, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Upload_data upload_data = new Upload_data(Korzina_oyna.this, finalFilter_optom_idlar);
                                    // From HONEYCOMB on, the task runs on the shared thread pool,
                                    // so it does not wait behind other AsyncTasks on the serial
                                    // executor.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                        upload_data.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        upload_data.execute();
                                    }
                                }
                            })
                            .setNegativeButton(R.string.yoq, null)
                            .show();
                }
            });
            // Shown only after every listener is attached, so no early tap is missed.
            dialog.show();
        } catch (Exception ex) {
            Splash.XATOLIK_YOZISH(ex, this);
        }
    }

    /**
     * Opens an edit or delete menu anchored at the tapped row; a row whose id is empty gets no
     * menu at all.
     */
    private void Show_popup(final int i, View view) {
        // The row object is captured now, so delete sends this row's id even if the list changes
        // before the user confirms. The position i is still what Del_korzina uses to remove the
        // row from korzina_list.
        final Korzina_list korzina_list1 = korzina_list.get(i);
        if (korzina_list1 != null && !korzina_list1.getId().equals("")) {
            PopupMenu myMenu = new PopupMenu(this, view);
            myMenu.getMenuInflater().inflate(R.menu.qoshimcha_menu, myMenu.getMenu());
            // регистрация нажатия пунктов меню и можно указать что происходит
            myMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Both edit and delete need a second confirmation before any dialog or request
                    // starts.
                    if (item.getItemId() == R.id.menu_ozgartir) {
                        new AlertDialog.Builder(Korzina_oyna.this)
                                .setTitle(R.string.ozgartirish)
                                .setMessage(R.string.tanlangan_malumotlarni_ozgartir)
                                .setIcon(R.drawable.icon_update)
                                .setPositiveButton(R.string.ha_ozgartirish, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Korzina_ozgartirish(i);
                                    }
                                })
                                .setNegativeButton(R.string.yoq, null)
                                .show();
                    } else if (item.getItemId() == R.id.menu_ochirish) {
                        new AlertDialog.Builder(Korzina_oyna.this)
                                .setTitle(R.string.ochirish)
                                .setMessage(R.string.ozgartirmoqchimis)
                                .setIcon(R.drawable.icon_delete)
                                .setPositiveButton(R.string.xa_ochir, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Del_korzina del_korzina = new Del_korzina(Korzina_oyna.this, i, korzina_list1.getId());
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                            del_korzina.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            del_korzina.execute();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.yoq, null)
                                .show();
                    }
                    // Returning true marks every menu click as handled, including items that match
                    // neither branch.
                    return true;
                }
            });
            myMenu.show();
        }
    }

    /**
     * Offers the same edit-or-delete choice as Show_popup, but as a list dialog: item 0 edits and
     * any other item deletes.
     */
    private void Show_alert_dialog(final int i) {
        final Korzina_list korzina_list1 = korzina_list.get(i);
        if (korzina_list1 != null && !korzina_list1.getId().equals("")) {
            final String[] items = new String[]{"Ўзгартириш", "Ўчириш"};
            android.app.AlertDialog.Builder alertadd = new android.app.AlertDialog.Builder(Korzina_oyna.this);
            alertadd.setTitle("");
            alertadd.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        new AlertDialog.Builder(Korzina_oyna.this)
                                .setTitle(R.string.ozgartir)
                                .setMessage(R.string.ozgartirmoq)
                                .setIcon(R.drawable.icon_update)
                                .setPositiveButton(R.string.ha_ozgartirish, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Korzina_ozgartirish(i);
                                    }
                                })
                                .setNegativeButton(R.string.yoq, null)
                                .show();

                    } else {
                        new AlertDialog.Builder(Korzina_oyna.this)
                                .setTitle(R.string.ochir)
                                .setMessage(R.string.ochirmoq)
                                .setIcon(R.drawable.icon_delete)
                                .setPositiveButton(R.string.xa_ochir, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Del_korzina del_korzina = new Del_korzina(Korzina_oyna.this, i, korzina_list1.getId());
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                            del_korzina.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            del_korzina.execute();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.yoq, null)
                                .show();

                    }
                }
            });
            alertadd.show();
        }
    }

    /**
     * The pattern "#.##" keeps at most two fraction digits and drops trailing zeros: 2.5 × 1500
     * gives "3750", and 1333.333 gives "1333.33". The format uses the default locale's symbols.
     */
    DecimalFormat decim = new DecimalFormat("#.##");

    /**
     * Opens the quantity editor for korzina_list row i. It shows the row's details, computes sum =
     * quantity × price, keeps mValue_soni and txt_summa in step as the user types or presses the
     * buttons, and on save hands ozg_id, soni and summa to Update_korzina. edt_miqdor_soni and
     * txt_summa are stored in fields so increment and decrement can reach the open dialog.
     */
    private void Korzina_ozgartirish(final int i) {
        final Korzina_list korzina_list1 = korzina_list.get(i);
        final Dialog dialog_tovar = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog_tovar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_tovar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_tovar.setContentView(R.layout.dialog_sotish);
        dialog_tovar.setCanceledOnTouchOutside(false); //otherwise dialog will dismissed
        dialog_tovar.setCancelable(true);   //to cancel dialog pressing cancel
        final Button btn_saqlash = dialog_tovar.findViewById(R.id.btn_saqlash);
        Button btn_chiqish = dialog_tovar.findViewById(R.id.btn_chiqish);
        edt_miqdor_soni = dialog_tovar.findViewById(R.id.edt_soni);
        TextView txt_nomi = dialog_tovar.findViewById(R.id.txt_nomi);
        TextView txt_firmasi = dialog_tovar.findViewById(R.id.txt_firmasi);
        TextView txt_optom_nomi = dialog_tovar.findViewById(R.id.txt_optom_nomi);
        TextView txt_vaqti = dialog_tovar.findViewById(R.id.txt_vaqti);
        TextView txt_narx = dialog_tovar.findViewById(R.id.txt_narxi);
        txt_summa = dialog_tovar.findViewById(R.id.txt_summa);
        LinearLayout btn_minus_soni = dialog_tovar.findViewById(R.id.btn_minus_soni);
        LinearLayout btn_plus_soni = dialog_tovar.findViewById(R.id.btn_plus_soni);
        ImageView btn_optom_info = dialog_tovar.findViewById(R.id.btn_optom_info);

        edt_miqdor_soni.setText(korzina_list1.getSoni());
        // Puts the cursor at the end of the prefilled quantity, so typing appends to it.
        edt_miqdor_soni.setSelection(edt_miqdor_soni.getText().toString().length());
        txt_nomi.setText(korzina_list1.getTovar_nomi());
        txt_firmasi.setText(korzina_list1.getFirmasi());
        txt_optom_nomi.setText(korzina_list1.getOptom_nomi());
        txt_vaqti.setText(korzina_list1.getTovar_time());


        // Spaces are removed and a comma becomes a decimal point before parsing, so "12 500,5"
        // becomes "12500.5".
        String narx = korzina_list1.getNarxi().trim().replace(" ", "").replace(",", ".");
        String soni = korzina_list1.getSoni().trim().replace(" ", "").replace(",", ".");
        // son stays 0 when the quantity string is empty or cannot be parsed, so the first sum
        // shown is 0.
        double son = 0;
        if (!narx.equals("")) {
            try {
                narxi = Double.parseDouble(narx.replace(" ", ""));
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, Korzina_oyna.this);
            }
        }
        if (!soni.equals("")) {
            try {
                son = Double.parseDouble(soni.replace(" ", ""));
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, Korzina_oyna.this);
            }
        }
        // Seeds the shared counter, so the plus and minus buttons and the press-and-hold loop
        // start from the row's current quantity.
        mValue_soni = son;
        // For example, quantity 3 at price 1500 gives 4500, which decim formats as "4500" before
        // Decimal_formatter formats it for display.
        String summa = decim.format(son * narxi);
        try {
            // If Decimal_formatter throws, the error is logged and the plain decim string is shown
            // instead; every sum display below uses the same fallback.
            txt_summa.setText(Decimal_formatter.getDecimalFormattedString(summa));
        } catch (Exception e) {
            Splash.XATOLIK_YOZISH(e, Korzina_oyna.this);
            txt_summa.setText(String.format("%s", summa));
        }
        try {
            // The price label shows the cleaned narx string, not the parsed narxi value.
            txt_narx.setText(Decimal_formatter.getDecimalFormattedString(narx));
        } catch (Exception e) {
            Splash.XATOLIK_YOZISH(e, Korzina_oyna.this);
            txt_narx.setText(narx);
        }

        // The info sheet reads its fields from the captured row, so it describes the optom of the
        // row being edited.
        btn_optom_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomSheetDialog dialog = new BottomSheetDialog(Korzina_oyna.this);
                dialog.setContentView(R.layout.dialog_optom_info);
                TextView txt_optom_nomi = dialog.findViewById(R.id.txt_nomi);
                TextView txt_vil_nomi = dialog.findViewById(R.id.txt_vil);
                TextView txt_shah_nomi = dialog.findViewById(R.id.txt_shahar);
                TextView txt_manzil = dialog.findViewById(R.id.txt_manzil);
                TextView txt_tel = dialog.findViewById(R.id.txt_telefon);
                txt_optom_nomi.setText(korzina_list1.getOptom_nomi());
                txt_vil_nomi.setText(korzina_list1.getVil_nomi());
                txt_shah_nomi.setText(korzina_list1.getShah_nomi());
                txt_manzil.setText(korzina_list1.getManzil());
                txt_tel.setText(korzina_list1.getTelefon());
                dialog.show();
            }
        });

        // Every change to the quantity text runs through here, whether the user typed it or the
        // buttons, increment or decrement set it, and it recomputes mValue_soni and txt_summa from
        // that text.
        edt_miqdor_soni.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(android.text.Editable s) {
                String soni = edt_miqdor_soni.getText().toString().trim();
                if (!soni.equals("")) {
                    try {
                        // Unlike the first parse, this one does not turn a comma into a point, so
                        // "2,5" throws and is logged, and mValue_soni and the sum stay unchanged.
                        double son = Double.parseDouble(soni.replace(" ", ""));
                        mValue_soni = son;
                        String summa = decim.format(son * narxi);
                        try {
                            txt_summa.setText(Decimal_formatter.getDecimalFormattedString(summa));
                        } catch (Exception e) {
                            Splash.XATOLIK_YOZISH(e, Korzina_oyna.this);
                            txt_summa.setText(String.format("%s", summa));
                        }

                    } catch (Exception e) {
                        Splash.XATOLIK_YOZISH(e, Korzina_oyna.this);
                    }
                } else {
                    // Empty text shows a sum of "0" but leaves mValue_soni at its last value.
                    txt_summa.setText("0");
                    edt_miqdor_soni.setSelection(edt_miqdor_soni.getText().length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        btn_minus_soni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String soni = edt_miqdor_soni.getText().toString().trim();
                // Minus on empty text writes "0". On "0" or "0.0" it does nothing, so a single
                // press of this button never goes below zero.
                if (soni.equals("")) {
                    edt_miqdor_soni.setText("0");
                } else if (!soni.equals("0.0") && !soni.equals("0")) {
                    try {
                        // The new value is truncated for display: "5" becomes "4", and "2.7"
                        // becomes 1.7, shown as "1". The watcher then parses that "1" back into
                        // mValue_soni.
                        double son = Double.parseDouble(soni.replace(" ", "")) - 1;
                        mValue_soni = son;
                        edt_miqdor_soni.setText(String.format("%s", (int) son));
                        edt_miqdor_soni.setSelection(edt_miqdor_soni.getText().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btn_plus_soni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String soni = edt_miqdor_soni.getText().toString().trim();
                // Plus on empty text starts at "1"; otherwise it adds one and shows the truncated
                // whole number, so "3" becomes "4".
                if (soni.equals("")) {
                    edt_miqdor_soni.setText("1");
                } else {
                    try {
                        double son = Double.parseDouble(soni.replace(" ", "")) + 1;
                        mValue_soni = son;
                        edt_miqdor_soni.setText(String.format("%s", (int) son));
                        edt_miqdor_soni.setSelection(edt_miqdor_soni.getText().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Holding minus starts auto-repeat: mValue_soni is first re-read from the text, then
        // RptUpdater decrements every 50 ms until the touch listener below sees the finger lift.
        btn_minus_soni.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String miqdor_solesh = edt_miqdor_soni.getText().toString().trim();
                if (miqdor_solesh.equals("")) {
                    edt_miqdor_soni.setText("1");
                    mValue_soni = 1.0;
                } else {
                    try {
                        // Integer.parseInt rejects fractional text such as "2.5"; in that case the
                        // stack trace is printed and mValue_soni keeps its current value.
                        mValue_soni = Integer.parseInt(miqdor_solesh.replace(" ", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mAutoDecrement = true;
                repeatUpdateHandler.post(new RptUpdater());
                return false;
            }
        });
        // Stops the minus auto-repeat on finger up or cancel. It returns false, so the button's
        // own click and long-click handling still receive the events.
        btn_minus_soni.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (mAutoDecrement) {
                        mAutoDecrement = false;
                    }
                }
                return false;
            }
        });
        // Same as the minus long press, but it sets mAutoIncrement and so drives increment through
        // the same RptUpdater loop.
        btn_plus_soni.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String miqdor_solesh = edt_miqdor_soni.getText().toString().trim();
                if (miqdor_solesh.equals("")) {
                    edt_miqdor_soni.setText("1");
                    mValue_soni = 1.0;
                } else {
                    try {
                        mValue_soni = Integer.parseInt(miqdor_solesh.replace(" ", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mAutoIncrement = true;
                repeatUpdateHandler.post(new RptUpdater());
                return false;
            }
        });
        btn_plus_soni.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (mAutoIncrement) {
                        mAutoIncrement = false;
                    }
                }
                return false;
            }
        });
        btn_chiqish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog discards the edited quantity; korzina_list is changed only
                // after a successful update.
                dialog_tovar.dismiss();
            }
        });

        btn_saqlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start a second request; Update_korzina
                // enables it again on failure and closes the dialog on success.
                btn_saqlash.setEnabled(false);
                String soni = edt_miqdor_soni.getText().toString().trim();
                // The sum sent is the displayed text, already formatted by Decimal_formatter, not
                // a recomputed number.
                String summa = txt_summa.getText().toString().trim();
                String korzina_id = korzina_list1.getId();

                // The order matters: Update_korzina.onPostExecute reads index 1 as soni and index
                // 2 as summa when it writes them back into the row.
                List<NameValuePair> list_jonat = new ArrayList<>();
                list_jonat.add(new BasicNameValuePair("ozg_id", korzina_id));
                list_jonat.add(new BasicNameValuePair("soni", soni));
                list_jonat.add(new BasicNameValuePair("summa", summa));

                // The dialog and the row position travel with the task so its result can update
                // that row and its save button.
                Update_korzina update_korzina = new Update_korzina(Korzina_oyna.this, dialog_tovar, list_jonat, i);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    update_korzina.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    update_korzina.execute();
                }
            }
        });

        dialog_tovar.show();
    }

    /**
     * Called by the press-and-hold loop. It steps only while mValue_soni is above 0: 3 at price
     * 1500 becomes 2 with a sum of 3000. Setting the text also fires the quantity watcher, which
     * recomputes the sum once more from the new text.
     */
    public void decrement() {
        if (mValue_soni > 0) {
            mValue_soni = mValue_soni - 1;
            edt_miqdor_soni.setText(String.format("%s", (int) mValue_soni));
            double summa = mValue_soni * narxi;
            try {
                txt_summa.setText(Decimal_formatter.getDecimalFormattedString(decim.format(summa)));
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, Korzina_oyna.this);
                txt_summa.setText(String.format("%s", summa));
            }
            edt_miqdor_soni.setSelection(edt_miqdor_soni.getText().length());
        }
    }

    /**
     * Has no upper bound; each call adds one. The sum is first set from the plain double string,
     * then the setText below fires the watcher, which overwrites txt_summa with the
     * decim-formatted value and sets mValue_soni to the whole number shown.
     */
    public void increment() {
        mValue_soni = mValue_soni + 1;
        double summa = mValue_soni * narxi;
        try {
            txt_summa.setText(Decimal_formatter.getDecimalFormattedString(summa + ""));
        } catch (Exception e) {
            Splash.XATOLIK_YOZISH(e, Korzina_oyna.this);
            txt_summa.setText(String.format("%s", summa));
        }
        edt_miqdor_soni.setText(String.format("%s", (int) mValue_soni));
        edt_miqdor_soni.setSelection(edt_miqdor_soni.getText().length());
    }

    /**
     * Created while the activity is built on the main thread, so it posts to the main looper and
     * RptUpdater may touch views.
     */
    private Handler repeatUpdateHandler = new Handler();
    private boolean mAutoIncrement = false;
    private boolean mAutoDecrement = false;

    /**
     * One step of the press-and-hold loop: while a flag is set, it changes the quantity once and
     * posts a new instance 50 ms later. Once both flags are false it posts nothing, and the loop
     * ends. Increment takes priority if both flags are set.
     */
    class RptUpdater implements Runnable {
        public void run() {
            if (mAutoIncrement) {
                increment();
                repeatUpdateHandler.postDelayed(new RptUpdater(), 50);
            } else if (mAutoDecrement) {
                decrement();
                repeatUpdateHandler.postDelayed(new RptUpdater(), 50);
            }
        }
    }

    /**
     * Deletes one row on the server by del_id and, on "ok", removes entry position from
     * korzina_list and renumbers tartib_list. It returns "ok", "no" (empty or "no_c" reply, or a
     * failed request), "inter" (offline) or "nox" (no user or phone id); "nox" falls to the
     * generic error branch in onPostExecute.
     */
    private class Del_korzina extends AsyncTask<String, String, String> {

        Activity context;
        int position;
        String del_id = "";
        ProgressDialog dialog;

        Del_korzina(Activity con, int pos, String del_id1) {
            context = con;
            position = pos;
            del_id = del_id1;
        }

        @Override
        protected void onPreExecute() {
            try {
                // The progress dialog can be dismissed neither by back nor by an outside tap, so
                // the screen is blocked until onPostExecute runs.
                dialog = new ProgressDialog(context);
                dialog.setTitle("");
                dialog.setCancelable(false);//cancel qilinmaydi
                dialog.setCanceledOnTouchOutside(false);//cancel qilinmaydi
                dialog.setMessage(getString(R.string.ochirilmoqda));
                dialog.show();
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
            }
        }

        @Override
        protected String doInBackground(String... args) {


            // A request is made only when Splash.isOnline(context) holds. Otherwise the result is
            // "inter", which shows the connection notice.
            if (Splash.isOnline(context)) {
                try {
                    // The endpoint is the base URL from Splash plus the delete path and suffix
                    // from ApiConstants.
                    String url = Splash.getBaseUrl() + ApiConstants.del_korzina + ApiConstants.phpSuffix;
                    // Checked before any request is sent; the ids come from onResume. Only del_id
                    // is posted, so here they only decide whether the call is made.
                    if (user_id.isEmpty() || tel_id.isEmpty()) {
                        return "nox";
                    }
                    List<NameValuePair> list_jonat = new ArrayList<>();
                    list_jonat.add(new BasicNameValuePair("del_id", del_id));
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setEntity(new UrlEncodedFormEntity(list_jonat, "UTF-8"));
                    // BasicResponseHandler returns the body as a string and throws for status
                    // codes of 300 and above; that lands in the catch below and gives "no".
                    String response = httpClient.execute(httpPost, new BasicResponseHandler());
                    // Any non-empty body other than "no_c" counts as success.
                    if (response != null && !response.equals("") && !response.equals("no_c")) {
                        return "ok";
                    } else {
                        return "no";
                    }
                } catch (Exception ex) {
                    Splash.XATOLIK_YOZISH(ex, context);
                }
                return "no";
            } else {
                return "inter";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            if (result.equals("ok")) {
                // Only the visible list loses the row; all_korzina_list keeps it until the next
                // load replaces it. tartib_list is rebuilt so the numbers stay continuous:
                // deleting row 2 of 4 leaves "1", "2", "3".
                korzina_list.remove(position);
                mLvNormalInfoAdapter.notifyDataSetChanged();
                tartib_list.clear();
                for (int i = 1; i <= korzina_list.size(); i++) {
                    tartib_list.add(i + "");
                }
                mLvNormalNameAdapter.notifyDataSetChanged();
                txt_internet.setVisibility(View.GONE);
            } else if (result.equals("no")) {
                txt_internet.setVisibility(View.GONE);
                Snackbar.make(btn_back, R.string.malumot_saqalshda_xatolik, Snackbar.LENGTH_SHORT).show();
            } else if (result.equals("inter")) {
                // Offline shows the connection notice instead of a Snackbar; the row stays in
                // place.
                txt_internet.setVisibility(View.VISIBLE);
            } else {
                txt_internet.setVisibility(View.GONE);
                Snackbar.make(btn_back, R.string.xatolik_boldi, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the prepared ozg_id, soni and summa pairs to the update endpoint. On "ok" it copies
     * soni and summa into korzina_list row position and closes the edit dialog; otherwise it shows
     * a Snackbar at the save button and enables the button again.
     */
    private class Update_korzina extends AsyncTask<String, String, String> {

        Activity context;
        List<NameValuePair> list_jonat;
        int position;
        Dialog dialog_tovar;
        ProgressDialog dialog;

        Update_korzina(Activity con, Dialog dialog1, List<NameValuePair> list1, int pos) {
            context = con;
            dialog_tovar = dialog1;
            list_jonat = list1;
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            try {
                dialog = new ProgressDialog(context);
                dialog.setTitle("");
                dialog.setCancelable(false);//cancel qilinmaydi
                dialog.setCanceledOnTouchOutside(false);//cancel qilinmaydi
                dialog.setMessage(getString(R.string.mal_tekshiril));
                dialog.show();
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
            }
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // This task does not check Splash.isOnline, so being offline shows up as an
                // exception and the "no" result.
                String url = Splash.getBaseUrl() + ApiConstants.up_korzina + ApiConstants.phpSuffix;
                if (user_id.isEmpty() || tel_id.isEmpty()) {
                    return "nox";
                }
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(list_jonat, "UTF-8"));
                String response = httpClient.execute(httpPost, new BasicResponseHandler());
                // Same success rule as Del_korzina: any non-empty reply other than "no_c".
                if (response != null && !response.equals("") && !response.equals("no_c")) {
                    return "ok";
                } else {
                    return "no";
                }
            } catch (Exception ex) {
                Splash.XATOLIK_YOZISH(ex, context);
            }
            return "no";
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // The save button is looked up in the edit dialog so the Snackbar is anchored there
            // and the button can be enabled again.
            Button btn_saqlash = dialog_tovar.findViewById(R.id.btn_saqlash);
            if (result.equals("ok")) {
                // FilterKorzina puts the same objects into korzina_list, not copies, so these
                // setters also change the row held in all_korzina_list.
                korzina_list.get(position).setSoni(list_jonat.get(1).getValue());
                korzina_list.get(position).setSumma(list_jonat.get(2).getValue());
                mLvNormalInfoAdapter.notifyDataSetChanged();
                Toast.makeText(Korzina_oyna.this.getApplicationContext(), getString(R.string.muvoffaqiyatli_tekshirildi), Toast.LENGTH_SHORT).show();
                dialog_tovar.dismiss();
            } else if (result.equals("no")) {
                Snackbar.make(btn_saqlash, R.string.malumot_saqalshda_xatolik, Snackbar.LENGTH_SHORT).show();
                btn_saqlash.setEnabled(true);
            } else {
                Snackbar.make(btn_saqlash, R.string.xatolik_boldi, Snackbar.LENGTH_SHORT).show();
                btn_saqlash.setEnabled(true);
            }
        }
    }

    /**
     * Keeps the two lists and the header in step: horizontal scrolling of the detail container is
     * copied to the title scroll view, and the vertical scroll of whichever list the user drags is
     * copied to the other list.
     */
    private void combination(final ListView lvName, final ListView lvDetail, final HorizontalScrollView title,
                             final LinkedHorizontalScrollView view3) {

        view3.setMyScrollChangeListener(new LinkedHorizontalScrollView.LinkScrollChangeListener() {

            @Override
            public void onscroll(LinkedHorizontalScrollView v, int l, int t,
                                 int oldl, int oldt) {
                // Both offsets go straight to scrollTo, so the header follows the detail
                // container's horizontal position.
                title.scrollTo(l, t);
            }
        });

        lvName.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvDetail.setOverScrollMode(View.OVER_SCROLL_NEVER);

        lvName.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Dragging the name list makes it the leader: it may drive the detail list, and
                // the detail list may not drive it back. When it comes to rest both flags end up
                // true, so whichever list is touched next takes over.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    isLeftListEnabled = true;
                    isRightListEnabled = false;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    isRightListEnabled = true;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final View c = view.getChildAt(0);
                // Copies the first visible position and its pixel offset: row 7 shown with its top
                // 12 px above the edge (top −12) puts row 7 of the detail list at −12 as well.
                if (c != null && isLeftListEnabled) {
                    lvDetail.setSelectionFromTop(firstVisibleItem, c.getTop());
                }

            }
        });

        lvDetail.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Mirror of the name list: dragging the detail list makes it the leader until it
                // comes to rest.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    isLeftListEnabled = false;
                    isRightListEnabled = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    isLeftListEnabled = true;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final View c = view.getChildAt(0);
                // Applies the detail list's first visible row and offset to the name list while
                // the detail list leads.
                if (c != null && isRightListEnabled) {
                    lvName.setSelectionFromTop(firstVisibleItem, c.getTop());
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first row of the constants table is read, so the do-while loop below runs once.
        String sql = "SELECT user_id, tel_id, fio FROM " + Splash.tb_konstanta + " LIMIT 1";
        // Splash.Mal_ulanish is called before the query and Splash.Mal_uzish after the cursor is
        // closed.
        Splash.Mal_ulanish(Korzina_oyna.this);
        Cursor cursor = Splash.dbHelper.getData(sql);
        // If the table has no row, user_id and tel_id keep their previous values ("" on first
        // start), and Del_korzina and Update_korzina then return "nox".
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                user_id = cursor.getString(0);
                tel_id = cursor.getString(1);

            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        Splash.Mal_uzish();
        // Runs on every resume, including after recreate() at the end of a successful upload, so
        // the list reloads whenever the screen comes back.
        Get_data_korzina();
    }

    private void Get_data_korzina() {
        // Any load still running is cancelled before the new one starts. The first argument is the
        // current visible row count as a string.
        korzina_presenter.cancel_korzina();
        korzina_presenter.getData_korzina("" + korzina_list.size(), user_id, tel_id);
    }


    @Override
    public void showLoading() {
        progress_circular.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty; the progress circle is hidden at the end of onGetResult and onErrorLoading
     * instead.
     */
    @Override
    public void hideLoading() {

    }

    /**
     * Clears all_korzina_list and refills it unless the result is empty or its first row's tovar
     * name equals the fixed placeholder text checked below. In that case id_list and name_list
     * keep their old entries, and the filter at the end finds no rows.
     */
    @Override
    public void onGetResult(List<Korzina_list> result) {
        all_korzina_list.clear();
        if (result.size() > 0 && !result.get(0).getTovar_nomi().equals("Бундай товар топилмади.")) {
            all_korzina_list.addAll(result);
            id_list.clear();
            name_list.clear();
            // id_list keeps optom ids in first-seen order without duplicates, and name_list takes
            // the name from the first row of each id: rows with optom ids 4, 7, 4 give ids [4, 7].
            for (Korzina_list Korzina_list1 : all_korzina_list
            ) {
                if (!id_list.contains(Korzina_list1.getOptom_id())) {
                    id_list.add(Korzina_list1.getOptom_id());
                    name_list.add(Korzina_list1.getOptom_nomi());
                }
            }
            // Refreshes the spinner; if the selected position changes, the spinner's listener
            // calls FilterKorzina.
            adapter.notifyDataSetChanged();
            txt_internet.setVisibility(View.GONE);
        }
        // A reload that keeps the spinner's position fires no selection, so the rows are rebuilt
        // here from the new list.
        int tanlangan = combo_optomlar.getSelectedItemPosition();
        // The bounds check skips filtering when nothing is selected, since getSelectedItemPosition
        // then returns −1 (INVALID_POSITION).
        if (tanlangan >= 0 && tanlangan < id_list.size()) FilterKorzina(id_list.get(tanlangan));
        progress_circular.setVisibility(View.GONE);
    }

    /**
     * Rebuilds korzina_list from the rows of all_korzina_list whose optom id matches, ignoring
     * case, then numbers tartib_list 1 to n and refreshes both adapters. No matching rows leaves
     * both columns empty.
     */
    public void FilterKorzina(String optom_id) {
        tartib_list.clear();
        korzina_list.clear();
        for (Korzina_list korzina_list1 : all_korzina_list) {
            if (korzina_list1.getOptom_id().equalsIgnoreCase(optom_id))
                korzina_list.add(korzina_list1);
        }
        // The numbers are built after the filter so their count equals korzina_list's size.
        for (int i = 1; i <= korzina_list.size(); i++) {
            tartib_list.add(i + "");
        }
        mLvNormalInfoAdapter.notifyDataSetChanged();
        mLvNormalNameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorLoading(String error) {
        // Every error empties the visible rows, and all_korzina_list and the spinner lists stay as
        // they were. Only errors other than "Canceled" and "Socket closed" also show the
        // connection notice.
        if (error.equals("Canceled")) {
            korzina_list.clear();
            tartib_list.clear();
            mLvNormalInfoAdapter.notifyDataSetChanged();
            mLvNormalNameAdapter.notifyDataSetChanged();
        } else if (error.equals("Socket closed")) {
            korzina_list.clear();
            tartib_list.clear();
            mLvNormalInfoAdapter.notifyDataSetChanged();
            mLvNormalNameAdapter.notifyDataSetChanged();
        } else {
            korzina_list.clear();
            tartib_list.clear();
            mLvNormalInfoAdapter.notifyDataSetChanged();
            mLvNormalNameAdapter.notifyDataSetChanged();
            txt_internet.setVisibility(View.VISIBLE);
        }
        progress_circular.setVisibility(View.GONE);
    }


    /**
     * Posts user_id, tel and the comma-joined optom ids to the in_zakaz endpoint. A non-empty
     * reply other than "no" or "no_c" counts as success, after which the activity is recreated and
     * reloads its list.
     */
    private class Upload_data extends AsyncTask<String, String, String> {

        Context context;
        ProgressDialog dialog;

        String optom_idlar = "";
        boolean ishlayapti = true;

        Upload_data(Context con, String idlar) {
            context = con;
            optom_idlar = idlar;
        }

        @Override
        protected void onPreExecute() {
            try {
                dialog = new ProgressDialog(context);
                dialog.setTitle("");
                // This dialog keeps the default cancelable setting, so back can close it; the
                // cancel listener then sets ishlayapti to false.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        ishlayapti = false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);//cancel qilinmaydi
                dialog.setMessage(getString(R.string.mal_yuklanmoqda));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                String url = Splash.getBaseUrl() + ApiConstants.in_zakaz + ApiConstants.phpSuffix;
                List<NameValuePair> list_jonat2 = new ArrayList<>();
                list_jonat2.add(new BasicNameValuePair("user_id", user_id));
                list_jonat2.add(new BasicNameValuePair("tel", tel_id));
                list_jonat2.add(new BasicNameValuePair("idlar", optom_idlar));
                HttpClient httpClient2 = new DefaultHttpClient();
                HttpPost httpPost2 = new HttpPost(url);
                httpPost2.setEntity(new UrlEncodedFormEntity(list_jonat2, "UTF-8"));
                String response = httpClient2.execute(httpPost2, new BasicResponseHandler());
                // Unlike the other two tasks, a reply of "no" also counts as failure here.
                if (response != null && !response.equals("") && !response.equals("no") && !response.equals("no_c")) {
                    return "ok";
                } else {
                    return "no";
                }
            } catch (Exception ex) {
                // The logging call has its own try, so a failure while reporting cannot escape the
                // background thread.
                try {
                    Splash.XATOLIK_YOZISH(ex, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "no";
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // dialog stays null if onPreExecute threw before creating it, hence the check.
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
            }
            if (s.equals("ok")) {
                Snackbar.make(btn_back, R.string.jonatildi, Snackbar.LENGTH_SHORT).show();
                // recreate() rebuilds the activity, and its onResume loads the list again from the
                // server.
                recreate();
            } else if (s.equals("inter")) {
                Snackbar.make(btn_back, R.string.net_bn_aloqa_past, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(btn_back, R.string.malumot_yuklashda_hatolik, Snackbar.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
