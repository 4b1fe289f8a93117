package com.velrono.android.module.superfan.search.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.module.superfan.model.bean.pb.FilterBFVO;
import com.velrono.android.module.superfan.model.bean.pb.FilterDataBFVO;
import com.velrono.android.module.superfan.model.bean.pb.Search2Msg;
import com.velrono.android.module.superfan.model.protobuf.converter.FilterBFVOConverter;
import com.velrono.android.module.superfan.search.result.model.bean.SFSearchResultFilterBean;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The protobuf search answer (Search2Msg) and its filters through FilterBFVOConverter. */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class SFSearchResultParseTest {

    private static final Descriptors.Descriptor RESPONSE =
            Search2Msg.getDescriptor().findMessageTypeByName("SearchResultBFVOResponse");

    private static byte[] answer(String status, FilterBFVO filter) {
        Descriptors.FieldDescriptor dataField = RESPONSE.findFieldByName("data");
        DynamicMessage.Builder data = DynamicMessage.newBuilder(dataField.getMessageType());
        if (filter != null) {
            data.addRepeatedField(dataField.getMessageType().findFieldByName("filters"), filter);
        }
        return DynamicMessage.newBuilder(RESPONSE)
                .setField(RESPONSE.findFieldByName("status"), status)
                .setField(RESPONSE.findFieldByName("info"), "busy")
                .setField(dataField, data.build())
                .build().toByteArray();
    }

    @Test
    public void filtersOfTheAnswerAreConverted() throws Exception {
        FilterBFVO filter = FilterBFVO.newBuilder().setId("brand").setName("Brand").setType("1").setMaxLine(2)
                .addValues(FilterDataBFVO.newBuilder().setId("v1").setName("A")).build();

        SFSearchResultActivity.SearchResult result = SFSearchResultActivity.parse(answer("1", filter));

        assertEquals(0, result.products.size());
        SFSearchResultFilterBean bean = result.filters.get(0);
        assertEquals("brand", bean.getId());
        assertEquals(2, bean.getMaxLine());
        assertEquals("A", bean.getValues().get(0).getName());
    }

    @Test
    public void failedStatusThrowsWithInfo() throws Exception {
        try {
            SFSearchResultActivity.parse(answer("0", null));
            fail();
        } catch (FLException e) {
            assertEquals("busy", e.getMessage());
        }
    }

    @Test
    public void filterWithoutValuesKeepsNoValues() {
        SFSearchResultFilterBean bean = new FilterBFVOConverter().convertPb(FilterBFVO.newBuilder().setId("x").build());
        assertNull(bean.getValues());
    }
}
