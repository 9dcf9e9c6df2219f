/*
 * Wraps a value of type T together with a preference key. setVal and plusVal save it through
 * SPUtil.save_common when needsave is true, so prepare must be called first.
 */
package miroTo;

public class ValCase<T>{

    private T val;
    private String savename;
    private T max;
    private T min;
    private MultiSceneActivity malink;

    public T getVal() {return val;}

    public void prepare(MultiSceneActivity malink, String savename, T min, T max){
        this.malink=malink;
        this.savename=savename;
        this.max=max;
        this.min=min;
    }

    public void setVal(T val, boolean needsave) {
        this.val = val;
        if(needsave){SPUtil.getInstance(malink).save_common(this.val,savename);}
    }

    //valを強制的に足す
    public void plusVal(T plus,boolean needsave){
        // Only Integer values are added; for any other T the value is left as it is.
        if(val.getClass()==Integer.class){this.val=(T)(Integer)(((Integer) val)+((Integer)plus));}
        if(needsave){SPUtil.getInstance(malink).save_common(this.val,savename);}
    }

}
