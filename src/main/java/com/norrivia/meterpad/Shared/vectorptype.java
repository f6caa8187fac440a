/*
 * Wraps a native vector of int elements through _SharedJNI calls keyed by the stored pointer, with
 * the same ownership rule as the other vector wrappers: delete frees the native object only when
 * this wrapper owns it, then zeroes the pointer. Indexes passed to get and set are int, while size
 * and capacity come back as long.
 */
package com.norrivia.meterpad.Shared;

public
class vectorptype {

    boolean swigCMemOwn;
    long swigCPtr;

    vectorptype(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }


    static long getCPtr(vectorptype vector) {
        return (vector == null) ?0 : vector.swigCPtr;
    }


    @Override
    protected void finalize() {
        delete();
    }


    /**
     * synchronized, so an explicit delete and the finalizer thread cannot both pass the pointer
     * check and free the object twice.
     */
    public synchronized void delete() {

        if (this.swigCPtr != 0) {

            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                _SharedJNI.delete_vectorptype(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }


    /**
     * Both public constructors mark the new native object as owned, so delete or finalize will
     * free it.
     */
    public
    vectorptype() {
        this(_SharedJNI.new_vectorptype__SWIG_0(), true);
    }

    public
    vectorptype(long n) {
        this(_SharedJNI.new_vectorptype__SWIG_1(n), true);
    }


    public
    long size() {
        return _SharedJNI.vectorptype_size(this.swigCPtr, this);
    }


    public
    long capacity() {
        return _SharedJNI.vectorptype_capacity(this.swigCPtr, this);
    }


    public
    void reserve(long n) {
        _SharedJNI.vectorptype_reserve(this.swigCPtr, this, n);
    }


    public
    boolean isEmpty() {
        return _SharedJNI.vectorptype_isEmpty(this.swigCPtr, this);
    }


    public
    void clear() {
        _SharedJNI.vectorptype_clear(this.swigCPtr, this);
    }


    public
    void add(int x) {
        _SharedJNI.vectorptype_add(this.swigCPtr, this, x);
    }


    public
    int get(int i) {
        return _SharedJNI.vectorptype_get(this.swigCPtr, this, i);
    }


    public
    void set(int i, int val) {
        _SharedJNI.vectorptype_set(this.swigCPtr, this, i, val);
    }

}
