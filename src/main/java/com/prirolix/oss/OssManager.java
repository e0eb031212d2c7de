/*
 * Uploads and deletes objects in one fixed bucket through a single shared OSS client. init must
 * run first, since it builds the client that every later call uses. Each async callback reads the
 * stored upload or delete listener only when it fires, so a listener set after a request starts
 * still hears its result. ossUpload works through a list of local image paths one file at a time,
 * compressing, filtering and uploading each, and joins the resized-image links into one string for
 * the listener. Every public method returns the singleton so calls can be chained.
 */
package com.prirolix.oss;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.util.BitmapUtils;
import com.prirolix.util.FileSizeUtil;

import java.io.File;
import java.util.List;

/**
 * Aliyun Oss 管理类，本类中操作是在Object级别的
 */

public class OssManager {

    private static OssManager mInstance;
    private OSSClient mOss;
    private OnUploadListener mUpListener;

    /**
     * Key pair used by the signer in init to sign each request on the device.
     */
    private final String ACCESSKEYID="YOUR_ACCESS_KEY_ID";
    private final String ACCESSKEYSECRET="YOUR_ACCESS_KEY_SECRET";

    private String mTestBucket = "ofxowner";
    private OnDeleteObjectListener mDeleteListener;

    private OssManager(){}

    /**
     * 存放图片上传成功后的链接
     */
    private String imgAllurl="";

    /**
     * The unlocked check skips the lock once the instance exists; the second check inside the lock
     * stops two racing threads from both constructing one.
     */
    public static OssManager getInstance() {
        if (mInstance == null) {
            synchronized (OssManager.class) {
                if (mInstance == null) {
                    mInstance = new OssManager();
                }
            }
        }
        return mInstance;
    }

    // 使用自定义签名方式进行鉴权
   public void init(Context context){
       // The client passes each request's string-to-sign here and uses the returned value to
       // authorize that request.
       OSSCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(ACCESSKEYID,ACCESSKEYSECRET, content);
            }
        };

        // These limits apply to every request from this client, including each part of a multipart
        // upload: up to 5 run at once and a failed one is retried at most 2 more times.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // Until this runs mOss is null, so upload and delete calls cannot be made before init.
        mOss = new OSSClient(context, "http://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);
    }

    /**
     * 异步分片上传
     */

    public OssManager asyncMultipartUpload(String testObject,String testuploadFilePath){

        // Targets mTestBucket under the given key; with CRC64 on, the SDK checks the uploaded data
        // against a checksum computed locally.
        final MultipartUploadRequest<MultipartUploadRequest> multipartUploadRequest = new MultipartUploadRequest<>(mTestBucket, testObject, testuploadFilePath);
        multipartUploadRequest.setCRC64(OSSRequest.CRC64Config.YES);
        multipartUploadRequest.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                Log.d("testMultipartUpload", "[testMultipartUpload] - " + currentSize + " " + totalSize);
                if(mUpListener!=null){
                    mUpListener.onProgres(currentSize,totalSize);
                }
            }
        });

        // Returns at once; success passes the object's location to the upload listener, failure
        // passes the text chosen by failureMessage.
        mOss.asyncMultipartUpload(multipartUploadRequest, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                Log.d("MultipartUpload", "multipart upload success!"+"success"+" Location: "+result.getLocation());
                if (mUpListener!=null){
                    mUpListener.onSuccess(result.getLocation());
                }
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.d("MultipartUpload", "multipart upload faile");
                if(mUpListener!=null){ mUpListener.onFailure(failureMessage(clientExcepion, serviceException)); }
            }
        });
        return mInstance;
    }

    /**
     * 异步删除
     */

    public OssManager deleteObject(String objectKey){
        // The outcome is reported only through mDeleteListener, so with no listener set it goes
        // unseen.
        mOss.asyncDeleteObject(new DeleteObjectRequest(mTestBucket,objectKey), new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                if(mDeleteListener!=null){
                    mDeleteListener.onSuccess();
                }
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if(mDeleteListener!=null){
                    mDeleteListener.onFailure(failureMessage(clientExcepion, serviceException));
                }
            }
        });
        return mInstance;
    }

    /**
     * One listener serves both upload methods and every upload still in flight.
     */
    public OssManager setOnUploadListener(OnUploadListener listener){
        mUpListener=listener;
        return mInstance;
    }

    public OssManager setOnDeleteObjectListener(OnDeleteObjectListener listener){
        mDeleteListener=listener;
        return mInstance;
    }


    /**
     * Consumes the caller's list: each step handles urls.get(0), removes it and recurses, at once
     * for a skipped file or from the success callback, so files upload strictly one after another.
     * Links build up in the shared imgAllurl, so only one chain should run at a time. An exception
     * before the upload starts is printed and ends the chain without a callback.
     */
    public OssManager ossUpload(final Context context,final List<String> urls){
        try {
            // After a successful last upload imgAllurl is already cleared, so this delivers only
            // when trailing files were skipped and the string still ends with ';'.
            if(urls.size()<=0){
                // 余下的图片都被跳过了：交出已上传的链接（去掉末尾的分号）
                if(mUpListener!=null&&imgAllurl.endsWith(";")){
                    mUpListener.onSuccess(imgAllurl.substring(0,imgAllurl.length()-1));
                    imgAllurl="";
                }
                return mInstance;
            }
            String url=urls.get(0);

            long templenth= FileSizeUtil.getFileSize(new File(url));
            // 103424 bytes is 101 KiB and 204800 is 200 KiB; only files strictly between them are
            // sent as they are. A 150 KiB file skips compression, while a 50 KiB or 300 KiB file
            // goes through compressImage, whose returned path replaces url.
            if(!(templenth>103424&&templenth<204800)){
                url= BitmapUtils.compressImage(context,url);
            }

            Log.d("ossUpload","newurl="+url);

            if(TextUtils.isEmpty(url)){
                urls.remove(0);
                ossUpload(context,urls);
                return mInstance;
            }

            File uploadFile=new File(url);

            if(!uploadFile.exists()){
                urls.remove(0);
                ossUpload(context,urls);
                return mInstance;
            }

            String filename="";
            // Keeps the extension with its dot, so photo.jpg gives ".jpg" and the object key ends
            // the same way; a name with no dot gives an empty suffix.
            if (uploadFile.isFile() && uploadFile.getName().lastIndexOf(".") >= 0) {
                filename=uploadFile.getName().substring(
                        uploadFile.getName().lastIndexOf("."));
            }

            long filesize= FileSizeUtil.getFileSize(uploadFile);
            Log.d("ossUpload", FileSizeUtil.FormetFileSize(templenth));
            // Files still under 101 KiB after compression are skipped; the rest of the list is
            // started before the toast is shown.
            if(filesize<103424){
                urls.remove(0);
                ossUpload(context,urls);
                ToastUtil.showMessage(context,"上传文件应大于100KB");
                return mInstance;
            }

            String testObject = "ofx_evaluate"+System.currentTimeMillis()+filename;
            final PutObjectRequest put = new PutObjectRequest(mTestBucket, testObject, url);

            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                }
            });

            // Each file is sent as a multipart upload with CRC64 checking, and its progress goes
            // to the same onProgres callback.
            final MultipartUploadRequest<MultipartUploadRequest> multipartUploadRequest = new MultipartUploadRequest<>(mTestBucket, testObject, url);
            multipartUploadRequest.setCRC64(OSSRequest.CRC64Config.YES);
            multipartUploadRequest.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
                @Override
                public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {

                    if(mUpListener!=null){
                        mUpListener.onProgres(currentSize,totalSize);
                    }
                }
            });
            mOss.asyncMultipartUpload(multipartUploadRequest, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
                @Override
                public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {

                    // urls still holds the current file here, so size 1 means it is the last. Each
                    // link asks the service for a copy fitting within 100 by 100 pixels, and every
                    // link but the last ends with ';'. For [a, b]: a appends "A?...;", then b
                    // appends "B?..." and the listener gets "A?...;B?...".
                    if(urls.size()!=1){
                        imgAllurl+=(result.getLocation()+"?x-oss-process=image/resize,m_lfit,h_100,w_100;");
                    }else{
                        imgAllurl+=(result.getLocation()+"?x-oss-process=image/resize,m_lfit,h_100,w_100");
                        if (mUpListener!=null){
                            mUpListener.onSuccess(imgAllurl);
                            imgAllurl="";
                        }
                    }
                    // Removing only after success keeps the size test above correct; the next file
                    // starts from this callback.
                    urls.remove(0);
                    ossUpload(context,urls);

                }

                @Override
                public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {

                    // Drops the partial links so a later chain starts fresh; the paths left in
                    // urls are not uploaded.
                    imgAllurl="";
                    if(mUpListener!=null){
                        mUpListener.onFailure(failureMessage(clientExcepion, serviceException));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mInstance;
    }


    /** 失败的说明：客户端异常为空时（服务端拒绝）取服务端异常的 */
    private static String failureMessage(ClientException clientExcepion, ServiceException serviceException) {
        return clientExcepion != null ? clientExcepion.getMessage() : serviceException.getMessage();
    }

    /**
     * onSuccess gets one object location from asyncMultipartUpload, or the joined link list from
     * ossUpload.
     */
    public interface OnUploadListener{

        void onSuccess(String filename);
        void onFailure(String message);
        void onProgres(long currentSize,long totalSize);
    }

    public interface OnDeleteObjectListener{

        void onSuccess();
        void onFailure(String message);
    }
}
