/*
 * Resolves, once when constructed, the resource ids of the named parts a native ad template can
 * have, so network loaders can find each part through the getters;
 * FineADLoader.getFineADNativeBinder makes a new one for every call.
 */
package com.lantatix.finead.view;

import android.content.Context;

/** Ids of the parts of a native ad template layout (0 = the template has no such part). */
public class FineADNativeBinder {
    private final int media, mediaContainer, icon, title, description, sponsored, cta, privacyContainer;

    /** Looks the parts up by their names in the app's resources. */
    public FineADNativeBinder(Context context) {
        media = id(context, "finead_native_media");
        mediaContainer = id(context, "finead_native_media_container");
        icon = id(context, "finead_native_icon");
        title = id(context, "finead_native_title");
        description = id(context, "finead_native_description");
        sponsored = id(context, "finead_native_sponsored");
        cta = id(context, "finead_native_cta");
        privacyContainer = id(context, "finead_native_privacy_container");
    }

    /**
     * Looks up ids of the app's own package, so the template's parts must be declared under these
     * exact names in the app's resources.
     */
    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public int getADMediaRcsID() { return media; }
    public int getADMediaContainerRcsID() { return mediaContainer; }
    public int getADIconRcsID() { return icon; }
    public int getADTitleRcsID() { return title; }
    public int getADDescriptionRcsID() { return description; }
    public int getADSponsoredRcsID() { return sponsored; }
    public int getADCtaRcsID() { return cta; }
    public int getADPrivacyContainerRcsID() { return privacyContainer; }
}
