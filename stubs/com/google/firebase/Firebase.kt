// Stand-in for Firebase's Kotlin entry object: the receiver of the remoteConfig extension.
package com.google.firebase

object Firebase
