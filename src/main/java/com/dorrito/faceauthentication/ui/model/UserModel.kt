/*
 * Maps an AuthRes XML element, ignoring unknown content, to a model whose Signature attribute
 * getContent returns.
 */
package com.dorrito.faceauthentication.ui.model

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "AuthRes", strict = false)
class UserModel {

    @Attribute(name = "Signature")
    lateinit var signature: Signature

    fun getContent(): Signature {
        return signature
    }
}
