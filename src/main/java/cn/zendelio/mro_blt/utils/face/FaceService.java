/*
 * Static helpers for enrolling employee faces. resolveEmployee and registerFace each make one
 * blocking call through ApiClient's ApiCenter service, and they throw IllegalStateException when
 * the server's status is not 1 or its data is missing. decodeBitmap and bitmapToBase64 turn a
 * content Uri into a compact JPEG Base64 string, and that string plus an empId from
 * resolveEmployee is what registerFace takes. ensureModelReady waits on FaceSdkBridge startup, and
 * buildRecognizeText formats a recognition result for display. There is no shared state between
 * calls.
 */
package cn.zendelio.mro_blt.utils.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import cn.zendelio.mro_blt.entity.BaseEntity;
import cn.zendelio.mro_blt.entity.face.FaceRecognizeInfo;
import cn.zendelio.mro_blt.entity.face.FaceRegisterRequest;
import cn.zendelio.mro_blt.entity.face.FaceResolveEmployeeRequest;
import cn.zendelio.mro_blt.entity.face.FaceResolveEmployeeResponse;
import cn.zendelio.mro_blt.net.ApiClient;
import cn.zendelio.mro_blt.net.api.ApiCenter;
import cn.zendelio.mro_blt.utils.LogCat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

public final class FaceService {

    /**
     * The private constructor stops instantiation, because every member is static.
     */
    private FaceService() {
    }

    /**
     * A blank card number or employee code is sent as null through emptyToNull, so the request
     * carries absent fields rather than empty strings. The card number is masked before logging,
     * and blockingFirst holds the calling thread until the first response arrives.
     */
    public static FaceResolveEmployeeResponse resolveEmployee(String machineCode,
                                                              String cardNo,
                                                              String empCode) throws Exception {
        LogCat.d("[FACE][API] ResolveEmployee begin, machineCode=" + machineCode
                + ", cardNo=" + mask(cardNo)
                + ", empCode=" + safe(empCode, "-"));
        FaceResolveEmployeeRequest request = new FaceResolveEmployeeRequest()
                .setMachineCode(machineCode)
                .setCardNo(emptyToNull(cardNo))
                .setEmpCode(emptyToNull(empCode));
        BaseEntity<FaceResolveEmployeeResponse> response =
                ApiClient.getInstance().getService(ApiCenter.class).ResolveEmployee(request).blockingFirst();
        if (response == null) {
            LogCat.e("[FACE][API] ResolveEmployee failed: empty response");
            throw new IllegalStateException("员工解析返回为空");
        }
        // Success needs status 1 and non-null data. Otherwise the server message is thrown, or a
        // fixed fallback when that message is blank.
        if (response.getStatus() != 1 || response.getData() == null) {
            LogCat.e("[FACE][API] ResolveEmployee failed, status=" + response.getStatus()
                    + ", msg=" + safe(response.getMsg(), ""));
            throw new IllegalStateException(safe(response.getMsg(), "员工解析失败"));
        }
        LogCat.d("[FACE][API] ResolveEmployee success, empId=" + response.getData().getCEmpID()
                + ", empCode=" + safe(response.getData().getEmpCode(), "-")
                + ", empName=" + safe(response.getData().getEmpName(), "-"));
        return response.getData();
    }

    /**
     * faceImageBase64 must not be null, because its length is read for the log before the request
     * is built. Every registration is sent with enabled set to true.
     */
    public static void registerFace(int empId, String faceImageBase64) throws Exception {
        LogCat.d("[FACE][API] RegisterFace begin, empId=" + empId + ", imageBase64Len=" + faceImageBase64.length());
        BaseEntity<Boolean> response = ApiClient.getInstance()
                .getService(ApiCenter.class)
                .RegisterFace(new FaceRegisterRequest()
                        .setCEmpID(empId)
                        .setFaceImageBase64(faceImageBase64)
                        .setEnabled(true))
                .blockingFirst();
        if (response == null) {
            LogCat.e("[FACE][API] RegisterFace failed: empty response, empId=" + empId);
            throw new IllegalStateException("人脸注册返回为空");
        }
        // The Boolean payload must also be true, so a null or false result counts as failure even
        // when the status is 1.
        if (response.getStatus() != 1 || response.getData() == null || !response.getData()) {
            LogCat.e("[FACE][API] RegisterFace failed, empId=" + empId
                    + ", status=" + response.getStatus()
                    + ", msg=" + safe(response.getMsg(), ""));
            throw new IllegalStateException(safe(response.getMsg(), "人脸注册失败"));
        }
        LogCat.d("[FACE][API] RegisterFace success, empId=" + empId);
    }

    /**
     * Try-with-resources closes the stream on both the success and the exception paths.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri) throws Exception {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                throw new IllegalStateException("图片流为空");
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel with no alpha, so a full-size 4000x3000 image takes
            // about 24 MB instead of 48 MB as ARGB_8888. No downsampling is applied.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (bitmap == null) {
                throw new IllegalStateException("图片解析失败");
            }
            LogCat.d("[FACE][IMAGE] decode bitmap success, uri=" + uri
                    + ", size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
            return bitmap;
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 85 keeps the upload small, and the RGB_565 source has no alpha for the
        // format to lose.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
        byte[] bytes = output.toByteArray();
        LogCat.d("[FACE][IMAGE] bitmapToBase64, bitmap=" + bitmap.getWidth() + "x" + bitmap.getHeight()
                + ", jpegBytes=" + bytes.length);
        // NO_WRAP leaves out line breaks, so the result is one continuous string ready for a JSON
        // field.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static boolean ensureModelReady(Context context) {
        // This blocks the caller for up to 90,000 ms (90 seconds) while the face SDK starts. False
        // means startup did not finish in time or failed.
        boolean ready = FaceSdkBridge.awaitStartupReady(context, 90_000L);
        if (!ready) {
            LogCat.e("[FACE][SDK] ensureModelReady failed");
        }
        return ready;
    }

    public static String buildRecognizeText(FaceRecognizeInfo info) {
        return "人员姓名：" + safe(info.getEmpName(), "-")
                + "\n工号：" + safe(info.getEmpCode(), "-")
                + "\n部门：" + safe(info.getDeptName(), "-")
                + "\n员工ID：" + info.getEmpId()
                + "\n相似度：" + String.format(Locale.US, "%.2f", info.getScore());
    }

    /**
     * Trims the value and maps whitespace-only input to null, so " A12 " becomes "A12" and "   "
     * becomes null.
     */
    private static String emptyToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    private static String safe(String value, String fallback) {
        // A non-blank value is returned untrimmed, and only null or blank input gets the fallback.
        return value == null || value.trim().isEmpty() ? fallback : value;
    }

    /**
     * Keeps the first two and last two characters, so "12345678" becomes "12****78". Values of
     * four or fewer characters become just "****" so nothing is revealed, and blank input becomes
     * "-".
     */
    private static String mask(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "-";
        }
        String trimmed = value.trim();
        if (trimmed.length() <= 4) {
            return "****";
        }
        return trimmed.substring(0, 2) + "****" + trimmed.substring(trimmed.length() - 2);
    }
}
