/*
 * Sends the AI screen's three requests asynchronously and routes each reply to a listener set
 * beforehand with the setters. Museum lists pick their listener by type, while code and marker
 * lookups share recognize(). Failures reach the same onSuccess with null data, so listeners must
 * handle null. Each museum list reply carries its keyword back, so a caller can tell which query
 * it answers.
 */
package com.bratetra.aimodule.presenter;

import android.app.Activity;

import com.bratetra.basecomponet.common.bean.response.MuseumListResponse;
import com.bratetra.basecomponet.common.bean.response.RecognizeTextResponse;
import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.param.HttpParamModel;
import com.litesuits.http.response.Response;

/**
 * The AI screen's calls to the server: museum lists by type ("ocr-code", "ocr-img", "ar"), an
 * exhibit by its code within a museum, and an exhibit by the name of its AR marker. Each reply
 * goes to the listener of its kind; a failed call hands it null.
 */
public class AiManager {

    public interface IRecognizeTextByCode {
        void onSuccess(RecognizeTextResponse response);
    }

    public interface IGetMuseumList {
        void onSuccess(MuseumListResponse response, String keyword);
    }

    /**
     * Parameter model of the museum list request; its fields carry the keyword and type sent to
     * the server.
     */
    private static class MuseumListRequest implements HttpParamModel {
        private String keyword;
        private String type;

        MuseumListRequest(String keyword, String type) {
            this.keyword = keyword;
            this.type = type;
        }
    }

    /**
     * Parameter model of an exhibit lookup by its code within the museum given as museum_id.
     */
    private static class CodeRequest implements HttpParamModel {
        private String code;
        private String museum_id;

        CodeRequest(String code, String museum_id) {
            this.code = code;
            this.museum_id = museum_id;
        }
    }

    /**
     * Parameter model of an exhibit lookup by the name of its AR marker.
     */
    private static class ExhibitRequest implements HttpParamModel {
        private String name;

        ExhibitRequest(String name) {
            this.name = name;
        }
    }

    /**
     * Replies of recognizeTextByCode go here; those of getExhibitDetail go to iRecognize_exhibit.
     */
    private IRecognizeTextByCode iRecognizeText_code;
    private IRecognizeTextByCode iRecognize_exhibit;
    /**
     * Museum list listeners, one per type: "ocr-code", "ocr-img", and any other type such as "ar".
     */
    private IGetMuseumList iGetMuseumList;
    private IGetMuseumList iGetMuseumList_exhibit;
    private IGetMuseumList iGetMuseumList_ocr_image;

    public AiManager(Activity activity) {
    }

    public void setiRecognizeText_code(IRecognizeTextByCode iRecognizeText_code) {
        this.iRecognizeText_code = iRecognizeText_code;
    }

    public void setiRecognize_exhibit(IRecognizeTextByCode iRecognize_exhibit) {
        this.iRecognize_exhibit = iRecognize_exhibit;
    }

    public void setiGetMuseumList(IGetMuseumList iGetMuseumList) {
        this.iGetMuseumList = iGetMuseumList;
    }

    public void setiGetMuseumList_exhibit(IGetMuseumList iGetMuseumList_exhibit) {
        this.iGetMuseumList_exhibit = iGetMuseumList_exhibit;
    }

    public void setiGetMuseumList_ocr_image(IGetMuseumList iGetMuseumList_ocr_image) {
        this.iGetMuseumList_ocr_image = iGetMuseumList_ocr_image;
    }

    public void getMuseumList(final String keyword, String type) {
        // The listener is fixed when the call starts, so a setter called while the request runs
        // does not redirect its reply. Example: type "ar" matches neither test and goes to
        // iGetMuseumList_exhibit.
        final IGetMuseumList listener = type.equals("ocr-code") ? iGetMuseumList
                : type.equals("ocr-img") ? iGetMuseumList_ocr_image : iGetMuseumList_exhibit;
        // The empty braces make an anonymous subclass, which keeps MuseumListResponse in its
        // generic superclass where reflection can read it.
        JsonAbsRequest<MuseumListResponse> request = new JsonAbsRequest<MuseumListResponse>(APIURL.URL_MUSEUM_LIST(),
                new MuseumListRequest(keyword, type)) {
        };
        request.setHttpListener(new HttpListener<MuseumListResponse>() {
            @Override
            public void onSuccess(MuseumListResponse data, Response<MuseumListResponse> response) {
                listener.onSuccess(data, keyword);
            }

            @Override
            public void onFailure(HttpException e, Response<MuseumListResponse> response) {
                // A failure is reported as a null response with the same keyword.
                listener.onSuccess(null, keyword);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    public void recognizeTextByCode(String code, String museumId) {
        recognize(APIURL.URL_RECOGNIZE_CODE(), new CodeRequest(code, museumId), iRecognizeText_code);
    }

    public void getExhibitDetail(String trackableName) {
        recognize(APIURL.URL_EXHIBIT_DETAIL(), new ExhibitRequest(trackableName), iRecognize_exhibit);
    }

    /**
     * Shared by both exhibit lookups: both replies parse as RecognizeTextResponse, and a failure
     * reaches the listener as null.
     */
    private void recognize(String url, HttpParamModel params, final IRecognizeTextByCode listener) {
        JsonAbsRequest<RecognizeTextResponse> request = new JsonAbsRequest<RecognizeTextResponse>(url, params) {
        };
        request.setHttpListener(new HttpListener<RecognizeTextResponse>() {
            @Override
            public void onSuccess(RecognizeTextResponse data, Response<RecognizeTextResponse> response) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(HttpException e, Response<RecognizeTextResponse> response) {
                listener.onSuccess(null);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
