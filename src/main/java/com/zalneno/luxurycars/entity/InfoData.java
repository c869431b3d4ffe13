/*
 * Holds one response as plain mutable objects: an error message, a status string and a large
 * nested Data record, which in turn carries two lists of related items and a share record. Callers
 * fill the objects through setters or, where fields are public, by direct assignment; both routes
 * write the same storage. Nothing is validated, converted or copied on the way in or out. Each
 * setter stores exactly the value or reference given, and each getter returns it unchanged. The
 * toString methods nest, so printing an InfoData walks down through Data, both lists and every
 * Share record they hold.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * Outer envelope type. Its three fields are public and also have accessors, so code may read or
 * write them either way with the same effect; no accessor adds logic that direct field access
 * would skip.
 */
public class InfoData {

    /**
     * ErrorMessage and Status are independent strings. Nothing here keeps them consistent with
     * each other or with Data, and any of the three may be null.
     */
    public String ErrorMessage;
    public String Status;
    /**
     * The field has the same name as its type. Java resolves type names and variable names by
     * context, so Data Data compiles, and getData's return type still means the nested class.
     * Renaming either one needs care so that every reference keeps resolving to the intended
     * thing.
     */
    public Data Data;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field. Without it the parameter would be assigned to itself and the
     * field would silently stay unchanged. The same holds for every setter here that repeats the
     * field name.
     */
    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public Data getData() {
        return Data;
    }

    /**
     * Stores the reference, not a copy. Later changes made through that Data object are visible
     * through getData and in toString output.
     */
    public void setData(Data Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        // The label is a fixed literal and is not taken from the class name, so log searches must
        // match that exact text. Data is appended through its own toString: a null Data prints as
        // null, and a set one expands into the full nested dump.
        return "InfoData2{" +
                "ErrorMessage='" + ErrorMessage + '\'' +
                ", Status='" + Status + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * Static nested class, so it can be created on its own as new InfoData.Data() without an
     * enclosing InfoData. CarBrandLogo, CarName and EnterDate are public, while every other field
     * is private and reachable only through its accessors.
     */
    public static class Data {

        /**
         * Primitive fields (the int, float, double and boolean ones) default to 0, 0.0 or false
         * when never set. A getter therefore cannot tell an unset value from a real zero or false.
         * String and List fields default to null.
         */
        private String CarRemark;
        public String CarBrandLogo;
        public String CarName;
        public String EnterDate;
        private String PriceTips;
        /**
         * Price and PriceMark are Strings, while SalePrice and ReferencePrice are floats. No
         * parsing or formatting links them, so each must be set separately.
         */
        private String Price;
        private String PriceMark;
        private String KMNum;
        private String Emissions;
        /**
         * Each List field keeps the list reference passed to its setter, and its getter returns
         * that same reference. Adding to or clearing the returned list therefore changes this
         * object. A list that was never set stays null rather than empty.
         */
        private List<String> FirstImage;
        /**
         * Held as an int rather than a boolean, so any int value is accepted and stored as given.
         */
        private int IsWZBC;
        /**
         * A float keeps about seven significant digits. For example, 1234567.89f is stored as
         * 1234567.875, because floats between 2^20 and 2^21 are spaced 0.125 apart. The same limit
         * applies to SalePrice and ReferencePrice.
         */
        private float WZBCSpecialPrice;
        private String SalePriceState;
        private float SalePrice;
        private String ReferencePriceTitle;
        private float ReferencePrice;
        private String FuelOil;
        private String Transmission;
        private String ProdAddr;
        private String DriveType;
        private String DataTransfer;
        private String InsideColor;
        private String SeatNum;
        private String Chair;
        private String BrandName;
        private String OutSideColor;
        private String CarType;
        private String ProductionDate;
        private String CarVIN;
        private String CarState;
        private String Uses;
        private boolean IsShowConfig;
        private String Summary;
        private String WZBCRemark;
        private String EnvCode;
        /**
         * Each ...First list and its partner list are separate objects. Nothing here keeps their
         * contents or sizes in step.
         */
        private List<String> BodyFirst;
        private List<String> Body;
        private List<String> InteriorFirst;
        private List<String> Interior;
        private List<String> EngineFirst;
        private List<String> Engine;
        /**
         * Contact strings are held as given and are also included in toString output.
         */
        private String SalespersonPhone;
        private String SalespersonName;
        private String VideoManPhone;
        private String VideoManName;
        private String VideoManWxUrl;
        /**
         * Stays 0 until setID is called, which is the same value a real ID of 0 would show.
         */
        private int ID;
        private boolean IsCompare;
        private boolean IsFocus;
        private String CompanyPhone;
        private boolean LoanIsShow;
        private String LoanTitle;
        private String LoanDesc;
        private String LoanShoufu;
        private String LoanYuegong;
        private int ConsignmentType;
        private String ConsignmentTypeDesc;
        /**
         * BidPrice is a String here and in SamePriceCars, but a float in SameBrandCars. Moving a
         * value between them needs explicit conversion. For example, Float.parseFloat throws
         * NumberFormatException on text such as an empty string or non-numeric wording.
         */
        private String BidPrice;
        /**
         * A double here but an int in both list item types. Copying a list item's value in widens
         * cleanly. Casting this value down truncates the fraction: (int) 1999.5 gives 1999.
         */
        private double CoverChargePrice;
        /**
         * The element types are the nested classes SamePriceCars and SameBrandCars. As with Data
         * Data, each field shares its type's name.
         */
        private List<SamePriceCars> SamePriceCars;
        private List<SameBrandCars> SameBrandCars;
        /**
         * This is Data.Share. The share fields inside the two list item types use their own nested
         * Share classes, which are different types.
         */
        private Share Share;
        private String DoNotMoveDeep;

        /**
         * Set through setMarketPriceFormat, whose parameter differs only in case, so that
         * assignment needs no this. prefix.
         */
        private String MarketPriceFormat;

        public String getCarRemark() {
            return CarRemark;
        }

        public void setCarRemark(String CarRemark) {
            this.CarRemark = CarRemark;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getPriceMark() {
            return PriceMark;
        }

        public void setPriceMark(String PriceMark) {
            this.PriceMark = PriceMark;
        }

        public String getSalespersonName() {
            return SalespersonName;
        }

        public void setSalespersonName(String SalespersonName) {
            this.SalespersonName = SalespersonName;
        }

        public String getVideoManPhone() {
            return VideoManPhone;
        }

        public void setVideoManPhone(String VideoManPhone) {
            this.VideoManPhone = VideoManPhone;
        }

        public String getVideoManName() {
            return VideoManName;
        }

        public void setVideoManName(String VideoManName) {
            this.VideoManName = VideoManName;
        }

        public String getVideoManWxUrl() {
            return VideoManWxUrl;
        }

        public void setVideoManWxUrl(String VideoManWxUrl) {
            this.VideoManWxUrl = VideoManWxUrl;
        }

        public Share getShare() {
            return Share;
        }

        public void setShare(Share Share) {
            this.Share = Share;
        }

        public String getCarBrandLogo() {
            return CarBrandLogo;
        }

        public void setCarBrandLogo(String CarBrandLogo) {
            this.CarBrandLogo = CarBrandLogo;
        }

        public String getCarName() {
            return CarName;
        }

        public void setCarName(String CarName) {
            this.CarName = CarName;
        }

        public String getEnterDate() {
            return EnterDate;
        }

        public void setEnterDate(String EnterDate) {
            this.EnterDate = EnterDate;
        }

        /**
         * Under JavaBeans naming, getKMNum maps to a property named KMNum, unchanged because its
         * first two letters are capitals. By contrast, getCarName maps to carName. Tools that bind
         * by bean property see these derived names.
         */
        public String getKMNum() {
            return KMNum;
        }

        public void setKMNum(String KMNum) {
            this.KMNum = KMNum;
        }

        public String getEmissions() {
            return Emissions;
        }

        public void setEmissions(String Emissions) {
            this.Emissions = Emissions;
        }

        public List<String> getFirstImage() {
            return FirstImage;
        }

        public void setFirstImage(List<String> FirstImage) {
            this.FirstImage = FirstImage;
        }

        public int getIsWZBC() {
            return IsWZBC;
        }

        public void setIsWZBC(int IsWZBC) {
            this.IsWZBC = IsWZBC;
        }

        public float getWZBCSpecialPrice() {
            return WZBCSpecialPrice;
        }

        public void setWZBCSpecialPrice(float WZBCSpecialPrice) {
            this.WZBCSpecialPrice = WZBCSpecialPrice;
        }

        public String getSalePriceState() {
            return SalePriceState;
        }

        public void setSalePriceState(String SalePriceState) {
            this.SalePriceState = SalePriceState;
        }

        public float getSalePrice() {
            return SalePrice;
        }

        public void setSalePrice(float SalePrice) {
            this.SalePrice = SalePrice;
        }

        public String getReferencePriceTitle() {
            return ReferencePriceTitle;
        }

        public void setReferencePriceTitle(String ReferencePriceTitle) {
            this.ReferencePriceTitle = ReferencePriceTitle;
        }

        public float getReferencePrice() {
            return ReferencePrice;
        }

        public void setReferencePrice(float ReferencePrice) {
            this.ReferencePrice = ReferencePrice;
        }

        public String getFuelOil() {
            return FuelOil;
        }

        public void setFuelOil(String FuelOil) {
            this.FuelOil = FuelOil;
        }

        public String getTransmission() {
            return Transmission;
        }

        public void setTransmission(String Transmission) {
            this.Transmission = Transmission;
        }

        public String getProdAddr() {
            return ProdAddr;
        }

        public void setProdAddr(String ProdAddr) {
            this.ProdAddr = ProdAddr;
        }

        public String getDriveType() {
            return DriveType;
        }

        public void setDriveType(String DriveType) {
            this.DriveType = DriveType;
        }

        public String getDataTransfer() {
            return DataTransfer;
        }

        public void setDataTransfer(String DataTransfer) {
            this.DataTransfer = DataTransfer;
        }

        public String getInsideColor() {
            return InsideColor;
        }

        public void setInsideColor(String InsideColor) {
            this.InsideColor = InsideColor;
        }

        public String getSeatNum() {
            return SeatNum;
        }

        public void setSeatNum(String SeatNum) {
            this.SeatNum = SeatNum;
        }

        public String getChair() {
            return Chair;
        }

        public void setChair(String Chair) {
            this.Chair = Chair;
        }

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String BrandName) {
            this.BrandName = BrandName;
        }

        public String getOutSideColor() {
            return OutSideColor;
        }

        public void setOutSideColor(String OutSideColor) {
            this.OutSideColor = OutSideColor;
        }

        public String getCarType() {
            return CarType;
        }

        public void setCarType(String CarType) {
            this.CarType = CarType;
        }

        public String getProductionDate() {
            return ProductionDate;
        }

        public void setProductionDate(String ProductionDate) {
            this.ProductionDate = ProductionDate;
        }

        public String getCarVIN() {
            return CarVIN;
        }

        public void setCarVIN(String CarVIN) {
            this.CarVIN = CarVIN;
        }

        public String getCarState() {
            return CarState;
        }

        public void setCarState(String CarState) {
            this.CarState = CarState;
        }

        public String getUses() {
            return Uses;
        }

        public void setUses(String Uses) {
            this.Uses = Uses;
        }

        /**
         * The bean property derived from isShowConfig and setShowConfig is showConfig, not
         * IsShowConfig. Bean-based tools will use that name.
         */
        public boolean isShowConfig() {
            return IsShowConfig;
        }

        /**
         * The parameter name differs from the field name, so plain assignment reaches the field.
         * Renaming the parameter to IsShowConfig without adding this. would turn this into a
         * self-assignment.
         */
        public void setShowConfig(boolean ShowConfig) {
            IsShowConfig = ShowConfig;
        }

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }

        public String getWZBCRemark() {
            return WZBCRemark;
        }

        public void setWZBCRemark(String WZBCRemark) {
            this.WZBCRemark = WZBCRemark;
        }

        public String getEnvCode() {
            return EnvCode;
        }

        public void setEnvCode(String EnvCode) {
            this.EnvCode = EnvCode;
        }

        public List<String> getBodyFirst() {
            return BodyFirst;
        }

        public void setBodyFirst(List<String> BodyFirst) {
            this.BodyFirst = BodyFirst;
        }

        public List<String> getBody() {
            return Body;
        }

        public void setBody(List<String> Body) {
            this.Body = Body;
        }

        public List<String> getInteriorFirst() {
            return InteriorFirst;
        }

        public void setInteriorFirst(List<String> InteriorFirst) {
            this.InteriorFirst = InteriorFirst;
        }

        public List<String> getInterior() {
            return Interior;
        }

        public void setInterior(List<String> Interior) {
            this.Interior = Interior;
        }

        public List<String> getEngineFirst() {
            return EngineFirst;
        }

        public void setEngineFirst(List<String> EngineFirst) {
            this.EngineFirst = EngineFirst;
        }

        public List<String> getEngine() {
            return Engine;
        }

        public void setEngine(List<String> Engine) {
            this.Engine = Engine;
        }

        public String getSalespersonPhone() {
            return SalespersonPhone;
        }

        public void setSalespersonPhone(String SalespersonPhone) {
            this.SalespersonPhone = SalespersonPhone;
        }

        /**
         * getID and setID give a bean property named ID, because both leading letters are
         * capitals.
         */
        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        /**
         * These accessors expose a bean property named compare. The next pair exposes focus.
         */
        public boolean isCompare() {
            return IsCompare;
        }

        public void setCompare(boolean Compare) {
            IsCompare = Compare;
        }

        public boolean isFocus() {
            return IsFocus;
        }

        public void setFocus(boolean Focus) {
            IsFocus = Focus;
        }

        public String getCompanyPhone() {
            return CompanyPhone;
        }

        public void setCompanyPhone(String CompanyPhone) {
            this.CompanyPhone = CompanyPhone;
        }

        /**
         * isLoanIsShow gives a bean property named loanIsShow, so the word Is survives inside the
         * name.
         */
        public boolean isLoanIsShow() {
            return LoanIsShow;
        }

        public void setLoanIsShow(boolean LoanIsShow) {
            this.LoanIsShow = LoanIsShow;
        }

        public String getLoanTitle() {
            return LoanTitle;
        }

        public void setLoanTitle(String LoanTitle) {
            this.LoanTitle = LoanTitle;
        }

        public String getLoanDesc() {
            return LoanDesc;
        }

        public void setLoanDesc(String LoanDesc) {
            this.LoanDesc = LoanDesc;
        }

        public String getLoanShoufu() {
            return LoanShoufu;
        }

        public void setLoanShoufu(String LoanShoufu) {
            this.LoanShoufu = LoanShoufu;
        }

        public String getLoanYuegong() {
            return LoanYuegong;
        }

        public void setLoanYuegong(String LoanYuegong) {
            this.LoanYuegong = LoanYuegong;
        }

        /**
         * ConsignmentType and ConsignmentTypeDesc are set independently. Nothing here derives one
         * from the other.
         */
        public int getConsignmentType() {
            return ConsignmentType;
        }

        public void setConsignmentType(int ConsignmentType) {
            this.ConsignmentType = ConsignmentType;
        }

        public String getConsignmentTypeDesc() {
            return ConsignmentTypeDesc;
        }

        public void setConsignmentTypeDesc(String ConsignmentTypeDesc) {
            this.ConsignmentTypeDesc = ConsignmentTypeDesc;
        }

        public String getBidPrice() {
            return BidPrice;
        }

        public void setBidPrice(String BidPrice) {
            this.BidPrice = BidPrice;
        }

        public double getCoverChargePrice() {
            return CoverChargePrice;
        }

        public void setCoverChargePrice(double CoverChargePrice) {
            this.CoverChargePrice = CoverChargePrice;
        }

        /**
         * Returns the stored list reference, or null if the list was never set. Elements are
         * SamePriceCars objects whose share field is of type SamePriceCars.Share.
         */
        public List<SamePriceCars> getSamePriceCars() {
            return SamePriceCars;
        }

        public void setSamePriceCars(List<SamePriceCars> SamePriceCars) {
            this.SamePriceCars = SamePriceCars;
        }

        /**
         * Same contract as getSamePriceCars. The elements are a different class whose BidPrice is
         * a float.
         */
        public List<SameBrandCars> getSameBrandCars() {
            return SameBrandCars;
        }

        public void setSameBrandCars(List<SameBrandCars> SameBrandCars) {
            this.SameBrandCars = SameBrandCars;
        }

        public String getPriceTips() {
            return PriceTips;
        }

        public void setPriceTips(String PriceTips) {
            this.PriceTips = PriceTips;
        }

        /**
         * Plain String passthrough. Nothing here reads or interprets the value.
         */
        public String getDoNotMoveDeep() {
            return DoNotMoveDeep;
        }

        public void setDoNotMoveDeep(String DoNotMoveDeep) {
            this.DoNotMoveDeep = DoNotMoveDeep;
        }

        public String getMarketPriceFormat() {
            return MarketPriceFormat;
        }

        public void setMarketPriceFormat(String marketPriceFormat) {
            MarketPriceFormat = marketPriceFormat;
        }

        /**
         * Every field declared in Data appears in this output. CarRemark is placed after EnvCode
         * rather than in declaration order. A new field only shows up if it is added here by hand.
         */
        @Override
        public String toString() {
            // String fields are wrapped in single quotes, except BidPrice, DoNotMoveDeep and
            // MarketPriceFormat, which are appended bare. Lists print through List.toString, which
            // calls each element's toString, giving output such as [SamePriceCars{...}, ...]. A
            // null list prints as null.
            return "Data{" +
                    "CarBrandLogo='" + CarBrandLogo + '\'' +
                    ", CarName='" + CarName + '\'' +
                    ", EnterDate='" + EnterDate + '\'' +
                    ", PriceTips='" + PriceTips + '\'' +
                    ", Price='" + Price + '\'' +
                    ", PriceMark='" + PriceMark + '\'' +
                    ", KMNum='" + KMNum + '\'' +
                    ", Emissions='" + Emissions + '\'' +
                    ", FirstImage=" + FirstImage +
                    ", IsWZBC=" + IsWZBC +
                    ", WZBCSpecialPrice=" + WZBCSpecialPrice +
                    ", SalePriceState='" + SalePriceState + '\'' +
                    ", SalePrice=" + SalePrice +
                    ", ReferencePriceTitle='" + ReferencePriceTitle + '\'' +
                    ", ReferencePrice=" + ReferencePrice +
                    ", FuelOil='" + FuelOil + '\'' +
                    ", Transmission='" + Transmission + '\'' +
                    ", ProdAddr='" + ProdAddr + '\'' +
                    ", DriveType='" + DriveType + '\'' +
                    ", DataTransfer='" + DataTransfer + '\'' +
                    ", InsideColor='" + InsideColor + '\'' +
                    ", SeatNum='" + SeatNum + '\'' +
                    ", Chair='" + Chair + '\'' +
                    ", BrandName='" + BrandName + '\'' +
                    ", OutSideColor='" + OutSideColor + '\'' +
                    ", CarType='" + CarType + '\'' +
                    ", ProductionDate='" + ProductionDate + '\'' +
                    ", CarVIN='" + CarVIN + '\'' +
                    ", CarState='" + CarState + '\'' +
                    ", Uses='" + Uses + '\'' +
                    ", IsShowConfig=" + IsShowConfig +
                    ", Summary='" + Summary + '\'' +
                    ", WZBCRemark='" + WZBCRemark + '\'' +
                    ", EnvCode='" + EnvCode + '\'' +
                    ", CarRemark='" + CarRemark + '\'' +
                    ", BodyFirst=" + BodyFirst +
                    ", Body=" + Body +
                    ", InteriorFirst=" + InteriorFirst +
                    ", Interior=" + Interior +
                    ", EngineFirst=" + EngineFirst +
                    ", Engine=" + Engine +
                    ", SalespersonPhone='" + SalespersonPhone + '\'' +
                    ", SalespersonName='" + SalespersonName + '\'' +
                    ", VideoManPhone='" + VideoManPhone + '\'' +
                    ", VideoManName='" + VideoManName + '\'' +
                    ", VideoManWxUrl='" + VideoManWxUrl + '\'' +
                    ", ID=" + ID +
                    ", IsCompare=" + IsCompare +
                    ", IsFocus=" + IsFocus +
                    ", CompanyPhone='" + CompanyPhone + '\'' +
                    ", LoanIsShow=" + LoanIsShow +
                    ", LoanTitle='" + LoanTitle + '\'' +
                    ", LoanDesc='" + LoanDesc + '\'' +
                    ", LoanShoufu='" + LoanShoufu + '\'' +
                    ", LoanYuegong='" + LoanYuegong + '\'' +
                    ", ConsignmentType=" + ConsignmentType +
                    ", ConsignmentTypeDesc='" + ConsignmentTypeDesc + '\'' +
                    ", BidPrice=" + BidPrice +
                    ", CoverChargePrice=" + CoverChargePrice +
                    ", SamePriceCars=" + SamePriceCars +
                    ", SameBrandCars=" + SameBrandCars +
                    ", Share=" + Share +
                    ", DoNotMoveDeep=" + DoNotMoveDeep +
                    ", MarketPriceFormat=" + MarketPriceFormat +
                    '}';
        }


        /**
         * Four public String fields with accessors and a toString. The two other nested Share
         * classes have the same shape but are separate types, so values must be copied field by
         * field between them.
         */
        public static class Share {

            public String Url;
            public String Image;
            public String Content;
            public String Title;

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            @Override
            public String toString() {
                // Null fields print as the text null inside the quotes, for example Url='null'.
                return "Share{" +
                        "Url='" + Url + '\'' +
                        ", Image='" + Image + '\'' +
                        ", Content='" + Content + '\'' +
                        ", Title='" + Title + '\'' +
                        '}';
            }
        }

        /**
         * Static nested item type for the same-price list. Some fields are public and others
         * private. IsCompare, IsFocus, BidPrice, CoverChargePrice and IsMianBao can be reached
         * only through accessors.
         */
        public static class SamePriceCars {

            public String Image;
            public String CarName;
            public String Remark;
            /**
             * IsTejia is an int and TejiaPrice a double. Nothing here ties them together or checks
             * either one.
             */
            public int IsTejia;
            public double TejiaPrice;
            public double SalePrice;
            public String SalePriceState;
            public int ID;
            private boolean IsCompare;
            private boolean IsFocus;
            /**
             * A String here, unlike the float BidPrice in SameBrandCars.
             */
            private String BidPrice;
            /**
             * An int here, so any fractional amount has to be dropped before it can be stored.
             */
            private int CoverChargePrice;
            private boolean IsMianBao;
            /**
             * The name Share resolves to SamePriceCars.Share, because the innermost nested
             * declaration hides Data.Share. This field therefore cannot hold a Data.Share, even
             * though the two have identical fields.
             */
            public Share share;

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getCarName() {
                return CarName;
            }

            public void setCarName(String CarName) {
                this.CarName = CarName;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public int getIsTejia() {
                return IsTejia;
            }

            public void setIsTejia(int IsTejia) {
                this.IsTejia = IsTejia;
            }

            public double getTejiaPrice() {
                return TejiaPrice;
            }

            public void setTejiaPrice(double TejiaPrice) {
                this.TejiaPrice = TejiaPrice;
            }

            public double getSalePrice() {
                return SalePrice;
            }

            public void setSalePrice(double SalePrice) {
                this.SalePrice = SalePrice;
            }

            public String getSalePriceState() {
                return SalePriceState;
            }

            public void setSalePriceState(String SalePriceState) {
                this.SalePriceState = SalePriceState;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public boolean isCompare() {
                return IsCompare;
            }

            /**
             * The parameter name differs from the field name only in case, so the assignment
             * reaches the field without this.
             */
            public void setCompare(boolean compare) {
                IsCompare = compare;
            }

            public boolean isFocus() {
                return IsFocus;
            }

            public void setFocus(boolean focus) {
                IsFocus = focus;
            }

            public String getBidPrice() {
                return BidPrice;
            }

            public void setBidPrice(String bidPrice) {
                BidPrice = bidPrice;
            }

            public int getCoverChargePrice() {
                return CoverChargePrice;
            }

            public void setCoverChargePrice(int coverChargePrice) {
                CoverChargePrice = coverChargePrice;
            }

            /**
             * isMianBao and setMianBao give a bean property named mianBao.
             */
            public boolean isMianBao() {
                return IsMianBao;
            }

            public void setMianBao(boolean mianBao) {
                IsMianBao = mianBao;
            }

            /**
             * Returns SamePriceCars.Share, a different type from what Data.getShare returns.
             */
            public Share getShare() {
                return share;
            }

            public void setShare(Share share) {
                this.share = share;
            }

            @Override
            public String toString() {
                // The share is appended through its own toString, or as null when unset. BidPrice
                // is appended without quotes.
                return "SamePriceCars{" +
                        "Image='" + Image + '\'' +
                        ", CarName='" + CarName + '\'' +
                        ", Remark='" + Remark + '\'' +
                        ", IsTejia=" + IsTejia +
                        ", TejiaPrice=" + TejiaPrice +
                        ", SalePrice=" + SalePrice +
                        ", SalePriceState='" + SalePriceState + '\'' +
                        ", ID=" + ID +
                        ", IsCompare=" + IsCompare +
                        ", IsFocus=" + IsFocus +
                        ", BidPrice=" + BidPrice +
                        ", CoverChargePrice=" + CoverChargePrice +
                        ", IsMianBao=" + IsMianBao +
                        ", share=" + share +
                        '}';
            }


            /**
             * Shares its name with Data.Share but is reached as InfoData.Data.SamePriceCars.Share.
             * Code that must build one from the other has to copy the four fields.
             */
            public static class Share {

                public String Url;
                public String Image;
                public String Content;
                public String Title;

                public String getUrl() {
                    return Url;
                }

                public void setUrl(String Url) {
                    this.Url = Url;
                }

                public String getImage() {
                    return Image;
                }

                public void setImage(String Image) {
                    this.Image = Image;
                }

                public String getContent() {
                    return Content;
                }

                public void setContent(String Content) {
                    this.Content = Content;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String Title) {
                    this.Title = Title;
                }

                @Override
                public String toString() {
                    return "Share{" +
                            "Url='" + Url + '\'' +
                            ", Image='" + Image + '\'' +
                            ", Content='" + Content + '\'' +
                            ", Title='" + Title + '\'' +
                            '}';
                }
            }
        }


        /**
         * Declares the same field names as SamePriceCars but shares no supertype with it other
         * than Object. Code handling both lists therefore needs separate handling for each type.
         */
        public static class SameBrandCars {

            public String Image;
            public String CarName;
            public String Remark;
            public int IsTejia;
            public double TejiaPrice;
            public double SalePrice;
            public String SalePriceState;
            public int ID;
            private boolean IsCompare;
            private boolean IsFocus;
            /**
             * A float here, defaulting to 0.0, so toString prints 0.0 when it is unset. In the
             * other two classes BidPrice is a String and defaults to null.
             */
            private float BidPrice;
            private int CoverChargePrice;
            private boolean IsMianBao;
            public Share share;

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getCarName() {
                return CarName;
            }

            public void setCarName(String CarName) {
                this.CarName = CarName;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public int getIsTejia() {
                return IsTejia;
            }

            public void setIsTejia(int IsTejia) {
                this.IsTejia = IsTejia;
            }

            public double getTejiaPrice() {
                return TejiaPrice;
            }

            public void setTejiaPrice(double TejiaPrice) {
                this.TejiaPrice = TejiaPrice;
            }

            public double getSalePrice() {
                return SalePrice;
            }

            public void setSalePrice(double SalePrice) {
                this.SalePrice = SalePrice;
            }

            public String getSalePriceState() {
                return SalePriceState;
            }

            public void setSalePriceState(String SalePriceState) {
                this.SalePriceState = SalePriceState;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public boolean isCompare() {
                return IsCompare;
            }

            public void setCompare(boolean compare) {
                IsCompare = compare;
            }

            public boolean isFocus() {
                return IsFocus;
            }

            public void setFocus(boolean focus) {
                IsFocus = focus;
            }

            /**
             * Returns a float. Callers moving this value into Data or SamePriceCars must turn it
             * into a String, for example with Float.toString.
             */
            public float getBidPrice() {
                return BidPrice;
            }

            public void setBidPrice(float bidPrice) {
                BidPrice = bidPrice;
            }

            public int getCoverChargePrice() {
                return CoverChargePrice;
            }

            public void setCoverChargePrice(int coverChargePrice) {
                CoverChargePrice = coverChargePrice;
            }

            public boolean isMianBao() {
                return IsMianBao;
            }

            public void setMianBao(boolean mianBao) {
                IsMianBao = mianBao;
            }

            /**
             * Returns SameBrandCars.Share, which is not assignable to either of the other two
             * Share types.
             */
            public Share getShare() {
                return share;
            }

            public void setShare(Share share) {
                this.share = share;
            }

            @Override
            public String toString() {
                // Built the same way as the SamePriceCars output. BidPrice prints as a float value
                // such as 0.0 rather than null when it was never set.
                return "SameBrandCars{" +
                        "Image='" + Image + '\'' +
                        ", CarName='" + CarName + '\'' +
                        ", Remark='" + Remark + '\'' +
                        ", IsTejia=" + IsTejia +
                        ", TejiaPrice=" + TejiaPrice +
                        ", SalePrice=" + SalePrice +
                        ", SalePriceState='" + SalePriceState + '\'' +
                        ", ID=" + ID +
                        ", IsCompare=" + IsCompare +
                        ", IsFocus=" + IsFocus +
                        ", BidPrice=" + BidPrice +
                        ", CoverChargePrice=" + CoverChargePrice +
                        ", IsMianBao=" + IsMianBao +
                        ", share=" + share +
                        '}';
            }


            /**
             * The third Share type with the same four public String fields. It is used only by the
             * share field of SameBrandCars.
             */
            public static class Share {

                public String Url;
                public String Image;
                public String Content;
                public String Title;

                public String getUrl() {
                    return Url;
                }

                public void setUrl(String Url) {
                    this.Url = Url;
                }

                public String getImage() {
                    return Image;
                }

                public void setImage(String Image) {
                    this.Image = Image;
                }

                public String getContent() {
                    return Content;
                }

                public void setContent(String Content) {
                    this.Content = Content;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String Title) {
                    this.Title = Title;
                }

                @Override
                public String toString() {
                    // Prints each field in single quotes, with null shown as the text null,
                    // matching the other two Share types.
                    return "Share{" +
                            "Url='" + Url + '\'' +
                            ", Image='" + Image + '\'' +
                            ", Content='" + Content + '\'' +
                            ", Title='" + Title + '\'' +
                            '}';
                }
            }
        }
    }

}
