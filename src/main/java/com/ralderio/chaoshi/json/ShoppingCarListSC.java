/*
 * Holds the cart grouped by supplier, where each ShoppingCartSupplier pairs a Seller with its
 * Conpons coupon list and its cart products. Suppliers are Parcelable, so they can travel in
 * Intents or Bundles. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. CREATOR is what Android calls to rebuild suppliers from a Parcel.
 */
package com.ralderio.chaoshi.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralderio.chaoshi.entity.CouponsListData.Coupons;
import com.ralderio.chaoshi.entity.ProductShoppingCar;
import com.ralderio.chaoshi.entity.Seller;

import java.util.List;

public class ShoppingCarListSC {


    private List<ShoppingCartSupplier> ShoppingCartSupplierGroupList;

    public List<ShoppingCartSupplier> getShoppingCartSupplierGroupList() {
        return ShoppingCartSupplierGroupList;
    }

    public void setShoppingCartSupplierGroupList(List<ShoppingCartSupplier> shoppingCartSupplierGroupList) {
        ShoppingCartSupplierGroupList = shoppingCartSupplierGroupList;
    }

    public static class ShoppingCartSupplier implements Parcelable {

        private Seller Supplier;

        private List<Coupons> Conpons;

        private List<ProductShoppingCar> Products;


        public void setConpons(List<Coupons> conpons) {
            Conpons = conpons;
        }


        public List<Coupons> getConpons() {
            return Conpons;
        }

        /**
         * This is the only public constructor, and it sets Conpons alone. Supplier and Products
         * stay null until their setters run.
         */
        public ShoppingCartSupplier(List<Coupons> conpons) {
            this.Conpons = conpons;
        }


        public Seller getSupplier() {
            return Supplier;
        }

        public void setSupplier(Seller supplier) {
            Supplier = supplier;
        }


        public List<ProductShoppingCar> getProducts() {
            return Products;
        }

        public void setProducts(List<ProductShoppingCar> products) {
            Products = products;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is Supplier, then Products, then Conpons, and it must match the
            // reads in the Parcel constructor. Swapping two of these lines would make the reader
            // treat product bytes as coupons.
            dest.writeParcelable(this.Supplier, 0);
            dest.writeTypedList(Products);
            dest.writeTypedList(Conpons);
        }

        protected ShoppingCartSupplier(Parcel in) {
            // Reads back in the write order. The Seller class loader lets the nested Parcelable be
            // resolved.
            this.Supplier = in.readParcelable(Seller.class.getClassLoader());
            this.Products = in.createTypedArrayList(ProductShoppingCar.CREATOR);
            this.Conpons = in.createTypedArrayList(Coupons.CREATOR);
        }

        /**
         * Android uses this to rebuild suppliers from a Parcel and to allocate arrays of them.
         */
        public static final Creator<ShoppingCartSupplier> CREATOR = new Creator<ShoppingCartSupplier>() {
            @Override
            public ShoppingCartSupplier createFromParcel(Parcel source) {
                return new ShoppingCartSupplier(source);
            }

            @Override
            public ShoppingCartSupplier[] newArray(int size) {
                return new ShoppingCartSupplier[size];
            }
        };
    }
}
