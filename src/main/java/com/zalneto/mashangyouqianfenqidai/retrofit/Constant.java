package com.zalneto.mashangyouqianfenqidai.retrofit;

public class Constant {
    public static final String APP_ID = "10086";

    /**
     * Sent as the key header of getHomeBanners.
     */
    public static final String key = "f3f51a88bc80fb4f076905803a76f38e";

    /**
     * Where every call goes; the stand-in backend under stubs/ listens here by default.
     */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * Base64 PKCS#8 RSA key that signs the data of every signed call.
     */
    public static final String RSA_PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAK/T7+7K+h+7Nc+uBzaYTlsDHnseihvAB+jUtA3/ZdeQyMM6hFMTRvkB2fxpDgeQI1mQuv6EJNFPEUCwYSDnYSApF7oyr559WnAz0QNdQRtVyIGI/Pgc8YE5wEyvQWmKaRi1QssWIUw7a77qhaQJU5J3shv3rech6qW8yMlNN1FhAgMBAAECgYAyXk4/Y9ofOOwDYGEknKDlpZEXx/ncVThu1G/4Co/MHufENYEuozkToBooGpgwRnQ59iH7QzOg2juhAmXwnRfPOyNN7Wm/aucK0i8S5ZuxC7bd55LX0x0yiW5KrePM9lswpmgzCmsfnbnki60pGGBEEsQA8DGctPzUy6nu+/lEgQJBANgJzZin5ItSlcgbfy8mvACspvnOW9xlntkNAtfbPBkH+T9rilaHgqH2EENYrKKZVTmk2nCsbrhqTzC9GPU5XjkCQQDQWgZyDeDhcXQGnTPUBDEIefJOl6RhNDzUYDeYGEcafU7kMrPhojbIs3nxTeZxzvymF62FVaxbTI1NT4g6bQxpAkBqo7wm5Ik99JAW7OvE/JvEwXTSzngtvMPCZFfI8WEjAfqYwZ7Rw6ZKCEpS1AyzXnjhMWzaPWOSCHf6mP0e3yiRAkB9mgfQsfUjcxWS9ynLYkt85KbiIiCCSM9y6B4bnmce3PO2NaqjFvsXurqEcYW+jh1Ys2Vzv9YLo/Z66LsjHaIhAkEAmFXLRWJHdjJAMXu6cF87CeDQwf6nBkZJyywE9Yur+6lAa/4BgBjF8WrJMBGejdM8r+/5dh0/7TUdgjlvK+VfTQ==";
}
