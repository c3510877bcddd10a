/*
 * A drop-down filter popup with two four-column grids, one for contract types and one for industry
 * types; showList shows one grid and records its index. Tapping a cell toggles its opt flag. Reset
 * clears the flags of the visible grid. Confirm joins the selected ids of the visible grid with
 * commas, passes them with the index to the Leixing callback, and closes the popup. setDatas
 * refills both lists from server data, keeps earlier selections by id, and relies on the lists and
 * adapters that init creates.
 */
package com.xh.fabaowang.ui.use;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.ui.PoorFrameBasePopupWindow;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.HetongHangyeAdapter;
import com.xh.fabaowang.adapter.HetongLeixingAdapter;

import java.util.ArrayList;
import java.util.List;

public class HetongPopwindow extends PoorFrameBasePopupWindow implements OnClickListener {

    private Leixing leixing;
    private HetongLeixingAdapter hetongLeixingAdapter;
    private HetongHangyeAdapter hetongHangyeAdapter;
    /**
     * 0 means the contract-type grid; showList treats any other value as the industry grid, but
     * reset and confirm act only on 0 or 1.
     */
    private int index;

    /**
     * Shared by reference with their adapters, so they are cleared and refilled in place, never
     * reassigned.
     */
    private List<HetongData.TypeContractList> typeContractLists;
    private List<HetongData.TypeIndustryList> typeIndustryLists;

    public HetongPopwindow(Context context) {
        super(context);
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.popuwindow_hetong;
    }

    @Override
    protected void init(View view) {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        v.setOnClickListener(this,R.id.tv_queding,R.id.tv_chognzhi);

        typeContractLists=new ArrayList<>();
        typeIndustryLists=new ArrayList<>();
        hetongLeixingAdapter=new HetongLeixingAdapter(typeContractLists);
        hetongHangyeAdapter=new HetongHangyeAdapter(typeIndustryLists);
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new GridLayoutManager(activity, 4)).setAdapter(hetongLeixingAdapter);
        hetongLeixingAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tap changes the item object itself, and notifyDataSetChanged redraws the
                // grid.
                typeContractLists.get(position).opt = !typeContractLists.get(position).opt;
                hetongLeixingAdapter.notifyDataSetChanged();
            }
        });
        v.setRecyclerViewLayoutManager(R.id.recycler_view2, new GridLayoutManager(activity, 4)).setAdapter(hetongHangyeAdapter);
        hetongHangyeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                typeIndustryLists.get(position).opt = !typeIndustryLists.get(position).opt;
                hetongHangyeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps selections across reloads. For each old item that is selected, the new item with the
     * same id is marked opt before the lists are replaced. If type "3" was chosen and the new data
     * lists "3" again, it stays chosen. Both of data's lists must be non-null, and the caller
     * checks this.
     */
    public void setDatas(HetongData data) {
        if (typeContractLists != null) {
            for (HetongData.TypeContractList contractList : typeContractLists) {
                if (contractList.opt) {
                    for (HetongData.TypeContractList newContract : data.typeContractList) {
                        if (contractList.id.equals(newContract.id)) {
                            newContract.opt = true;
                        }
                    }
                }
            }

            for (HetongData.TypeIndustryList industryList : typeIndustryLists) {
                if (industryList.opt) {
                    for (HetongData.TypeIndustryList newIndustry : data.typeIndustryList) {
                        if (industryList.id.equals(newIndustry.id)) {
                            newIndustry.opt = true;
                        }
                    }
                }
            }
        }

        // Replacing the contents in place keeps the adapters bound to the same list objects.
        typeContractLists.clear();
        typeIndustryLists.clear();
        typeContractLists.addAll(data.typeContractList);
        typeIndustryLists.addAll(data.typeIndustryList);
        hetongLeixingAdapter.notifyDataSetChanged();
        hetongHangyeAdapter.notifyDataSetChanged();
    }

    public void showList( int index) {
        this.index=index;
        if (index == 0) {
            v.setVisible(R.id.recycler_view, true);
            v.setVisible(R.id.recycler_view2, false);
        }else{
            v.setVisible(R.id.recycler_view, false);
            v.setVisible(R.id.recycler_view2, true);
        }
    }

    public  void setLeixing(Leixing leixing) {
        this.leixing=leixing;
    }

    @Override
    public void OnClickListener(View v) {

        if (v.getId()==R.id.tv_chognzhi){
            if (index==0){
                for (int i = 0; i < typeContractLists.size(); i++) {
                    typeContractLists.get(i).opt=false;
                }
                hetongLeixingAdapter.notifyDataSetChanged();
            }
            if (index==1){
                for (int i = 0; i < typeIndustryLists.size(); i++) {
                    typeIndustryLists.get(i).opt=false;
                }
                hetongHangyeAdapter.notifyDataSetChanged();
            }
        }

        if (v.getId()==R.id.tv_queding){
            if (index==0 && leixing!=null){
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < typeContractLists.size(); i++) {
                    if (typeContractLists.get(i).opt){
                        ids.add(typeContractLists.get(i).id);
                    }
                }
                // Comma-join of the selected ids: "2", "5", "9" give "2,5,9". No selection gives
                // "", which is still passed to the callback as the filter value.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ids.size(); i++) {
                    if (i != ids.size() - 1) {
                        sb.append(ids.get(i) + ",");
                    } else {
                        sb.append(ids.get(i));
                    }
                }
                leixing.leixing(sb.toString(),index);
            }
            if (index==1 && leixing!=null){
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < typeIndustryLists.size(); i++) {
                    if (typeIndustryLists.get(i).opt){
                        ids.add(typeIndustryLists.get(i).id);
                    }
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ids.size(); i++) {
                    if (i != ids.size() - 1) {
                        sb.append(ids.get(i) + ",");
                    } else {
                        sb.append(ids.get(i));
                    }
                }
                leixing.leixing(sb.toString(),index);
            }

            // Confirm closes the popup even when no callback is set; reset leaves it open.
            dismiss();
        }


    }

    /**
     * Receives the comma-joined selected ids and the list index: 0 for types, 1 for industries.
     */
    public interface Leixing{
        void leixing(String id,int index);
    }
}
