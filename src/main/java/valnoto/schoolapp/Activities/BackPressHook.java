package valnoto.schoolapp.Activities;
