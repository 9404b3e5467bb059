package me.dm7.barcodescanner.zbar;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int borderAlpha = 2130903103;
        public static final int borderColor = 2130903104;
        public static final int borderLength = 2130903105;
        public static final int borderWidth = 2130903106;
        public static final int cornerRadius = 2130903208;
        public static final int finderOffset = 2130903262;
        public static final int laserColor = 2130903321;
        public static final int laserEnabled = 2130903322;
        public static final int maskColor = 2130903402;
        public static final int roundedCorner = 2130903446;
        public static final int shouldScaleToFill = 2130903456;
        public static final int squaredFinder = 2130903472;

        private attr() {
        }

    }

    public static final class color {
        public static final int viewfinder_border = 2131034249;
        public static final int viewfinder_laser = 2131034250;
        public static final int viewfinder_mask = 2131034251;

        private color() {
        }

    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131296271;
        public static final int viewfinder_border_width = 2131296272;

        private integer() {
        }

    }

    public static final class styleable {
        public static final int[] BarcodeScannerView = {2130903103, 2130903104, 2130903105, 2130903106, 2130903208, 2130903262, 2130903321, 2130903322, 2130903402, 2130903446, 2130903456, 2130903472};
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6;
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;

        private styleable() {
        }

    }
}
