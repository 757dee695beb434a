/*
 * Handles the results of an Rx stream whose handling depends on kind. Kinds 0, 1 and 2 cast items
 * to Forum and otherwise ignore items and errors. Any other kind treats the stream as a user
 * login: each User received replaces the stored user, becomes App.currentUser and is broadcast on
 * the event bus. A login error is reported through NetworkDiagnostics, and the process exits when
 * it is an ApiException with code 688 or 699.
 */
package com.galveto.jian.utils;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.User;

import api.ApiException;

import bus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class LoginObserver implements Observer {

    /**
     * Fixed at construction; both onNext and onError switch on this same value.
     */
    public final int kind;

    public LoginObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onComplete() {
        switch (kind) {
            default:
        }
    }

    @Override
    public final void onError(Throwable e) {
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                NetworkDiagnostics.reportNetworkFailure(App.instance, "Jww.User.Login", e);
                boolean fatal = false;
                if (e instanceof ApiException) {
                    int code = ((ApiException) e).code;
                    fatal = code == 688 || code == 699;
                }
                if (fatal) {
                    System.exit(0);
                }
                break;
        }
    }

    @Override
    public final void onNext(Object t) {
        switch (kind) {
            case 0:
                Forum forum = (Forum) t;
                break;
            case 1:
                Forum forum2 = (Forum) t;
                break;
            case 2:
                Forum forum3 = (Forum) t;
                break;
            default:
                User user = (User) t;
                // Clears the User box first, so the put leaves this login's user as the only
                // stored entry.
                BoxStoreHolder.getBoxStore().boxFor(User.class).removeAll();
                BoxStoreHolder.getBoxStore().boxFor(User.class).put(user);
                App.currentUser = user;
                // Subscribers under the "updateUserInfo" tag get the user only after it has been
                // persisted and assigned to App.currentUser.
                EventBus.getInstance().post(App.currentUser, "updateUserInfo");
                break;
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }
}
