/*
 * Abstract comment callback whose success and failure hooks do nothing unless overridden, plus a
 * static helper that drops the callback stored in Variable.COMMENT_CALLBACK.
 */
package com.zenbefen.android.factory.callback;

import com.zenbefen.android.factory.variable.Variable;

/**
 * 评论回调接口
 */
public abstract class ICommentCallBack {

    /**
     * 评论成功
     */
    public void commentSuccess(){

    };

    /**
     * 评论失败
     */
    public void commentFailed(){

    };

    /**
     * 清空回调接口
     */
    public static void clearCommentCallBack(){
        if (Variable.COMMENT_CALLBACK != null){
            Variable.COMMENT_CALLBACK = null;
        }
    }

}
