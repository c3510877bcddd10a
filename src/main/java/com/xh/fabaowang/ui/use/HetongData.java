/*
 * Response model for the contract list request: one page of contracts plus the contract-type and
 * industry-type filter options. Each option's opt flag records whether it is selected in the
 * filter popup.
 */
package com.xh.fabaowang.ui.use;

import java.util.List;

public class HetongData {

    public List<HetongListData> list;
    public List<TypeContractList> typeContractList;
    public List<TypeIndustryList> typeIndustryList;

    public class HetongListData {
        public String contractTypeId;
        public String contractTypeName;
        public String createTime;
        public String downloadTotal;
        public String id;
        public String image;
        public String industryTypeId;
        public String industryTypeName;
        public String keyword;
        public String priceTotal;

    }

    public class TypeIndustryList {
        public boolean opt;
        public String id;
        public String name;
    }

    public class TypeContractList {
        public boolean opt;
        public String id;
        public String name;
    }


}
