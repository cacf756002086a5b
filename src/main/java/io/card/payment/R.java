package io.card.payment;

public final class R {

    public static final class drawable {
        public static final int cio_card_io_logo = 2130837627;
        public static final int cio_ic_amex = 2130837628;
        public static final int cio_ic_discover = 2130837629;
        public static final int cio_ic_jcb = 2130837630;
        public static final int cio_ic_mastercard = 2130837631;
        public static final int cio_ic_paypal_monogram = 2130837632;
        public static final int cio_ic_visa = 2130837633;
        public static final int cio_paypal_logo = 2130837634;
    }
}
