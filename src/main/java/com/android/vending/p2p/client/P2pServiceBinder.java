package com.android.vending.p2p.client;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The binder between the client and the p2p service: each call passes a method name and a bundle
 * of arguments, and gets a bundle back. Results that take time go to the ResultReceiver that the
 * arguments hold under "receiver". As with AIDL, a service in the same process is called directly.
 */
public abstract class P2pServiceBinder extends Binder implements IInterface {
  static final String DESCRIPTOR = "com.android.vending.p2p.client.P2pService";

  protected P2pServiceBinder() {
    attachInterface(this, DESCRIPTOR);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  /** Answers one call of the client. */
  @Nullable
  protected abstract Bundle call(@NonNull String method, @NonNull Bundle args);

  @Override
  protected boolean onTransact(int code, @NonNull Parcel data, @Nullable Parcel reply, int flags)
      throws RemoteException {
    if (code != FIRST_CALL_TRANSACTION) {
      return super.onTransact(code, data, reply, flags);
    }
    data.enforceInterface(DESCRIPTOR);
    Bundle result = call(data.readString(), data.readBundle(getClass().getClassLoader()));
    reply.writeNoException();
    reply.writeBundle(result);
    return true;
  }

  /** Makes a call on the service behind the given binder. */
  @Nullable
  static Bundle call(IBinder service, String method, Bundle args) throws RemoteException {
    IInterface local = service.queryLocalInterface(DESCRIPTOR);
    if (local instanceof P2pServiceBinder) {
      return ((P2pServiceBinder) local).call(method, args);
    }
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeString(method);
      data.writeBundle(args);
      service.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
      reply.readException();
      return reply.readBundle(P2pServiceBinder.class.getClassLoader());
    } finally {
      data.recycle();
      reply.recycle();
    }
  }
}
