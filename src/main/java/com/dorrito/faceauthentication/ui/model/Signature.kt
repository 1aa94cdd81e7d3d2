/*
 * Declares an empty class that serves only as the type of UserModel's signature.
 */
package com.dorrito.faceauthentication.ui.model

class Signature
{
}
