/*
 * Wraps a native vector of doubles behind a handle: each method forwards the stored native pointer
 * to a _SharedJNI call, and delete frees the native object only if this wrapper owns it. Vectors
 * made by the public constructors are owned, and after delete the pointer is zero.
 */
package com.norrivia.meterpad.Shared;

public
class vectord {

    /**
     * Cleared before the free call, so a later delete or finalize cannot free the same native
     * object a second time.
     */
    boolean swigCMemOwn;
    long swigCPtr;

    vectord(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }


    static long getCPtr(vectord vector) {
        return (vector == null) ?0 : vector.swigCPtr;
    }


    @Override
    protected void finalize() {
        delete();
    }


    public synchronized void delete() {

        if (this.swigCPtr != 0) {

            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                _SharedJNI.delete_vectord(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }


    public
    vectord() {
        this(_SharedJNI.new_vectord__SWIG_0(), true);
    }

    public
    vectord(long n) {
        this(_SharedJNI.new_vectord__SWIG_1(n), true);
    }


    public
    long size() {
        // Passing this as well as the pointer keeps the wrapper reachable during the native call,
        // so the finalizer cannot free the vector partway through.
        return _SharedJNI.vectord_size(this.swigCPtr, this);
    }


    public
    long capacity() {
        return _SharedJNI.vectord_capacity(this.swigCPtr, this);
    }


    public
    void reserve(long n) {
        _SharedJNI.vectord_reserve(this.swigCPtr, this, n);
    }


    public
    boolean isEmpty() {
        return _SharedJNI.vectord_isEmpty(this.swigCPtr, this);
    }


    public
    void clear() {
        _SharedJNI.vectord_clear(this.swigCPtr, this);
    }


    public
    void add(double x) {
        _SharedJNI.vectord_add(this.swigCPtr, this, x);
    }


    public
    double get(int i) {
        return _SharedJNI.vectord_get(this.swigCPtr, this, i);
    }


    public
    void set(int i, double val) {
        _SharedJNI.vectord_set(this.swigCPtr, this, i, val);
    }

}
